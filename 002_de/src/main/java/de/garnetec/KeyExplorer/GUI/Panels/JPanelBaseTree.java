/*
 * Shows archived tachograph and card download files in a Swing tree under three levels of grouping
 * folders, and fills the data panel next to it from the selected node. The constructor starts a
 * background file detector that reports new files through newFilesDetected, then jbInit builds the
 * tree and fills it on a SwingWorker through initTreeData, which asks the FileDataModel for all
 * retrievers and places each one under folders cached in groupNodeHashFolder. Expanding a node
 * loads its children lazily from the matching retriever, and selecting a node builds a retriever
 * data panel, a download files overview or a reminder panel and passes it to JPanelBaseData.
 * Button commands from JPanelBaseData come back through actionPerformed to archive, print, export,
 * configure, close or rebuild, and the allreadyExpanding flag makes expansion and selection events
 * return at once while a background load runs.
 */
package de.garnetec.KeyExplorer.GUI.Panels;

import de.Ixsavio.Tools.Gui.ProgressViewerAnim.ProgressViewerAnimation;
import de.Ixsavio.Tools.Gui.SwingWorker;
import de.Ixsavio.Tools.GuiElement.JErrorMessage;
import de.Ixsavio.Tools.GuiElement.Message;
import de.Ixsavio.Tools.GuiElement.ProgressViewer;
import de.garnetec.Devices.Chipcard.Annex1b.Common.CardFactory;
import de.garnetec.Devices.Chipcard.Annex1b.DriverCard.DriverCardData;
import de.garnetec.Devices.Chipcard.Annex1b.Interface.CardDataInterface;
import de.garnetec.Devices.Chipcard.Exception.CommonChipcardException;
import de.garnetec.Devices.DigitalTachograph.Download.FileDownload;
import de.garnetec.Devices.DigitalTachograph.Download.Interface.DeviceMaster;
import de.garnetec.KeyExplorer.GUI.CommonComponents.TableValues;
import de.garnetec.KeyExplorer.GUI.GlobalTranslation;
import de.garnetec.KeyExplorer.GUI.Panels.Administration.JDialogConfig;
import de.garnetec.KeyExplorer.GUI.Panels.Common.JPanelDownloadFilesOverview;
import de.garnetec.KeyExplorer.GUI.Panels.Common.JPanelReminder;
import de.garnetec.KeyExplorer.GUI.Printing.TachoPrinting;
import de.garnetec.KeyExplorer.Interfaces.TranslationInterface;
import de.garnetec.KeyExplorer.Interfaces.TreeNodeRetrieverInterface;
import de.garnetec.KeyExplorer.Model.ControlcardDownload.ControlCard;
import de.garnetec.KeyExplorer.Model.FileDataModel.FileDataModel;
import de.garnetec.KeyExplorer.Model.GlobalData;
import de.garnetec.KeyExplorer.Model.ImExport.Export;
import de.garnetec.KeyExplorer.Model.LanguageNotLicensedException;
import de.garnetec.KeyExplorer.Model.MassmemoryDownload.Common.AbstractDataProvider;
import de.garnetec.KeyExplorer.Model.MassmemoryDownload.Massmemory;
import de.garnetec.KeyExplorer.Model.MassmemoryDownload.SVASpecific;
import de.garnetec.KeyExplorer.Model.Reminder.ReminderDataProvider;
import de.garnetec.KeyExplorer.Model.TreeNodes.GroupDataWrapper;
import de.garnetec.KeyExplorer.Model.TreeNodes.KeyExplorerTreeNode;
import de.garnetec.KeyExplorer.Tools.Filehandling.Annex1BFileFilter;
import de.garnetec.KeyExplorer.Tools.Filehandling.NewFileDetector;
import de.garnetec.KeyExplorer.Tools.Filehandling.NewFileInformerIf;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedList;

import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeExpansionListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.MutableTreeNode;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

/**
 * Registers itself as the tree's expansion and selection listener, as action listener on
 * JPanelBaseData and as informer of the NewFileDetector, so tree events, button commands and
 * new-file reports all end in this one object.
 */
public class JPanelBaseTree 
    extends JPanel 
    implements TreeExpansionListener, TreeSelectionListener,ActionListener, NewFileInformerIf{
	
	/**
	 * Shared settings source read throughout: grouping mode, archive and export paths, separator
	 * sign, date formatter, serial numbers and reminder intervals.
	 */
	GlobalData globalData = GlobalData.getInstance();
	/**
	 * Tree root with id -1 and the translated ARCHIVED_DATA label; jbInit replaces it with a new
	 * root on each call.
	 */
	KeyExplorerTreeNode root;
	/**
	 * Maps a key made of grandparent text, parent text and group name to an existing folder node,
	 * so retrievers that share a group reuse one folder; initTreeData clears it on every rebuild.
	 */
	Hashtable groupNodeHashFolder = new Hashtable();
	Hashtable groupNodeHashElement = new Hashtable();	
    JTree jTree;
    FileDataModel fileDataModel;
    DefaultTreeModel defaultTreeModel;
    JScrollPane jScrollPane1 = new JScrollPane();
	TranslationInterface translationInterface;
	JPanelBaseData jPanelBaseData = null;
	JDialog parent = null;
	/**
	 * Retrievers from fileDataModel, null until the first initTreeData; newFilesDetected appends
	 * to it and getTreeNodeRetriever1 searches it by interface name.
	 */
	Collection treeNodeRetrieverIfs = null;
	/**
	 * Panel currently shown in JPanelBaseData; print and export check it for null, and archive
	 * checks whether it is a download files overview.
	 */
	JPanel actDataPanel = new JPanel();	
	/**
	 * Set on each selection; supplies the export rows, print headlines and file name for the node
	 * last selected.
	 */
	AbstractDataProvider dataProvider;
	/**
	 * Passed to the retrievers when they build child nodes or data panels; taken from the settings
	 * and updated by config or any unlisted action command.
	 */
	private boolean cardNumberGrouping = false;
	private JPanel owner = this;
	boolean archivFinished = false;
	/**
	 * Path of the last expanded node, kept in a field so the background worker in treeExpanded
	 * reads it when it runs.
	 */
	TreePath treePath;
	
	
	
    /**
     * Fields the detector and jbInit depend on are set first; any exception during construction
     * only goes to the log viewer, so the panel can be left partly built.
     */
    public JPanelBaseTree(FileDataModel fileDataModel, 
    		              JPanelBaseData jPanelBaseData,   
						  JDialog parent) {       

		this.fileDataModel = fileDataModel;		
		this.jPanelBaseData = jPanelBaseData;
		// The detector watches the archive path for names with the given prefixes and extensions
		// and runs on its own thread; reports that arrive before initTreeData has loaded
		// treeNodeRetrieverIfs are dropped by the null check in newFilesDetected.
		try {
			
			// erzeugt einen NewFileDetector//
			String[] appendixes = {".DDD",".A1B",".C1B",".V1B",".TGD"};
			String[] suffixes = {"M_","C_","S_"};
			NewFileDetector newfiledetector = new NewFileDetector(fileDataModel.getArchivePath(), new Annex1BFileFilter(suffixes,appendixes));
			newfiledetector.init();
			newfiledetector.addInformer(this);
			Thread th = new Thread(newfiledetector);
			th.start();	

			translationInterface = GlobalTranslation.getInstance();      
			this.parent = parent;
			// Routes the data panel's button commands into actionPerformed.
			jPanelBaseData.addActionListener(this);
			// The grouping mode is read before the tree is built so later expansions and
			// selections use the stored setting.
			cardNumberGrouping = globalData.hasGroupingByCardnumber();
			jbInit();
        }
        catch  (Exception e) {
			GlobalData.getInstance().showInLogViewer(e);
        }      
    }

    /**
     * Called from the constructor and again from loadProperties after a language or key change, so
     * every step must tolerate a second run: the old scroll pane is removed first, then a new
     * root, model and tree are built with the current translation.
     */
    private void jbInit() throws Exception {
    	
    	// Removing the scroll pane before adding it again keeps a repeated call from placing it in
    	// the layout twice.
    	this.remove(jScrollPane1);	

    	this.setLayout(gridBagLayout1);
		
		root = new KeyExplorerTreeNode(-1, translationInterface.getElementText("ARCHIVED_DATA"), null, true);
		defaultTreeModel = new DefaultTreeModel(root);
		jTree = new JTree(defaultTreeModel);
		jTree.setRootVisible(true);
		jTree.addTreeSelectionListener(this);			
		jTree.addTreeExpansionListener(this);
		
		// The cell renderer gets this panel so it can reach panel state when drawing nodes.
		jTree.setCellRenderer(new SimpleCellRenderer(this));		
				
		// Adding the new tree to the viewport swaps it in as the scrolled view.
		jScrollPane1.getViewport().add(jTree);
        
        this.add (jScrollPane1, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0
                ,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
        
        this.setPreferredSize(new Dimension(200,200));
		this.setMinimumSize(new Dimension(200,200)); 

		// An indeterminate progress viewer stays open while initTreeData runs on the worker
		// thread; construct hides it even when loading fails, because the exception is caught
		// before that line.
		final ProgressViewer progressViewer = new ProgressViewer(parent, "", false);
		progressViewer.setIndeterminate(true);
		progressViewer.setDescription(translationInterface.getMessageText("PARSING") + " ");
		progressViewer.setVisible(true);
		progressViewer.setCancelButtonVisible(false);
		SwingWorker swingWorker = new SwingWorker() 
		{ 			
			public Object construct() 
			{
				try 
				{
					initTreeData();
				} 
				catch (Exception ex) 
				{
					ex.printStackTrace();
				}
				progressViewer.setVisible(false);
				return null;
			}
			public void finished() 
			{ 
			}
		};
		swingWorker.start();
	     
				
		// Sets the window title to the product name; valueChanged later appends the selected path
		// to it.
		parent.setTitle(translationInterface.getElementText("PRODUCT_NAME"));
		
    }

    /**
     * Rebuilds the whole tree from the data model; synchronized like insertNode, getGroupingNode,
     * getTreeNodeRetriever1 and the insert block in newFilesDetected, so a detector insertion
     * cannot interleave with a rebuild.
     */
    private synchronized void initTreeData() {

    	// The child count is read once and the first child is removed each pass; with three
    	// children the loop runs three times, always taking index 0.
    	for (int i = root.getChildCount(); i > 0 ;i--) {
        	((MutableTreeNode)root.getChildAt(0)).removeFromParent();
        }
        
        // After the reload the folder cache is cleared, so the insertNode calls below create all
        // folders again instead of reusing detached nodes.
        defaultTreeModel.reload();
        groupNodeHashFolder.clear();
        
    	treeNodeRetrieverIfs = fileDataModel.getAllTreeNodeRetrievers();
		Iterator it = treeNodeRetrieverIfs.iterator();

		while (it.hasNext()) {
			TreeNodeRetrieverInterface treeNodeRetriever = (TreeNodeRetrieverInterface) it.next();
			insertNode(treeNodeRetriever);
		}
		
		// Selecting row 0, the root, leads valueChanged to the reminder panel branch whenever this
		// changes the selection.
		jTree.setSelectionRow(0);			    	
    }


	/**
	 * Places one retriever in the tree: a folder from getGroupNameFolder under the root, an
	 * overall grouping folder under that, a per-exchange group folder under that, and finally the
	 * data node at its sorted position in the group folder.
	 */
	private synchronized void insertNode(TreeNodeRetrieverInterface treeNodeRetriever) {
	
		//1. Gruppierung => Ordner    
		String firstGroupName = "";
		DefaultMutableTreeNode firstGroupNode = null;
		String firstGroupImage = "";
		firstGroupName = treeNodeRetriever.getGroupNameFolder();
		firstGroupImage = treeNodeRetriever.getRootGroupImage();
		
		// First level: the parent is the root and there is no grandparent, so the cache key is the
		// root text plus the group name.
		firstGroupNode = getGroupingNode(treeNodeRetriever, root, null, firstGroupName, firstGroupImage);

		//2. Gruppierung => Ordner
		String secondGroupName = "";
		DefaultMutableTreeNode secondGroupNode = null;
		String secondGroupImage = "";
		secondGroupName = treeNodeRetriever.getOverallGroupingNameFolder();
		secondGroupImage = treeNodeRetriever.getOverallGroupingImage();
		secondGroupNode = getGroupingNode(treeNodeRetriever, firstGroupNode, root, secondGroupName, secondGroupImage);
		
		//3. Gruppierung => pro Datenaustausch
		String thirdGroupName = "";
		DefaultMutableTreeNode thirdGroupNode = null;
		String thirdGroupImage = "";
		thirdGroupName = treeNodeRetriever.getGroupName();
		thirdGroupImage = treeNodeRetriever.getGroupImage();
		thirdGroupNode = getGroupingNode(treeNodeRetriever, secondGroupNode, firstGroupNode, thirdGroupName, thirdGroupImage);
		
		//Datenelementknoten
		MutableTreeNode treeNode = new KeyExplorerTreeNode(0, treeNodeRetriever.getNodeName(), treeNodeRetriever, true, globalData.getDateTimeFormatter());
		int insertionIndex = getInsertionIndex(thirdGroupNode, treeNode);			
		defaultTreeModel.insertNodeInto(treeNode, thirdGroupNode, insertionIndex);

		int[] index = new int[] {thirdGroupNode.getIndex(treeNode)};
		// Notifies the model that the group folder's structure changed so the tree redraws that
		// subtree.
		defaultTreeModel.nodeStructureChanged(thirdGroupNode);
    }
    

	/**
	 * Returns the folder for groupName under parentNode, creating and caching it when missing. The
	 * key joins grandparent text, parent text and group name, for example root R, folder A and
	 * group B give R+A+B at the second level, while at the third level the grandparent is A and
	 * the parent B, so the key is A+B+C without the root.
	 */
	private synchronized DefaultMutableTreeNode getGroupingNode(TreeNodeRetrieverInterface treeNodeRetriever, DefaultMutableTreeNode parentNode, DefaultMutableTreeNode grandParentNode, String groupName, String image) {
	
		String key = ""; 
		
		if (grandParentNode!=null)
			key += grandParentNode.toString();
		
		if (parentNode!=null) 
			key += parentNode.toString();
		
		key += groupName;
		
		DefaultMutableTreeNode groupNode = (DefaultMutableTreeNode)groupNodeHashFolder.get(key);
			
		//neuer Knoten
		if (groupNode==null) {
			try {			
				GroupDataWrapper groupDataWrapper = new GroupDataWrapper(groupName, image);	
				groupNode = new KeyExplorerTreeNode(-1, groupDataWrapper, null, true);			
				int insertionIndex = this.getInsertionIndex(parentNode, groupNode);
				defaultTreeModel.insertNodeInto(groupNode, parentNode, insertionIndex);
				// The node is cached only after a successful insert, so a failed creation or
				// insert is printed and tried again on the next call for the same key.
				groupNodeHashFolder.put(key, groupNode);
			}
			catch (Exception ex) {
				ex.printStackTrace();
			}
		}
			
		return groupNode;
    }
     
    /**
     * Linear scan for the first child that compares greater than the new node; equal children stay
     * in front, so equal nodes keep their arrival order. With comparisons -1, 0 and 1 the result
     * is 2, and an empty parent gives 0. Every child must be a KeyExplorerTreeNode or the cast
     * fails.
     */
    private int getInsertionIndex(TreeNode parentNode, TreeNode groupNode) {

    	   Enumeration enumeration = parentNode.children();
           int insertionIndex = 0;
           while (enumeration.hasMoreElements()) {
               if ((((KeyExplorerTreeNode)enumeration.nextElement()).compareTo(groupNode)) > 0) {
              	   break;
               }
               insertionIndex++;
           }
                       
           return insertionIndex;

    }

	/**
	 * Inserts each given node under the root in sorted order; these nodes are not in the folder
	 * cache, so initTreeData removes them on the next rebuild.
	 */
	public void addFirstChildNodes(DefaultMutableTreeNode[] defaultMutableTreeNodes) {
		
		for (int i=0; i < defaultMutableTreeNodes.length; i++) {
			addFirstChildNode(defaultMutableTreeNodes[i]);
		}
			
	}
	
	public void addFirstChildNode(DefaultMutableTreeNode defaultMutableTreeNode) {
		
		int insertionIndex = getInsertionIndex(root, defaultMutableTreeNode);
        defaultTreeModel.insertNodeInto(defaultMutableTreeNode, root, insertionIndex);
			
	}

	GridBagLayout gridBagLayout1 = new GridBagLayout();
	/**
	 * Set before a background load starts in treeExpanded or valueChanged and cleared when that
	 * load ends; while it is true both handlers return at once.
	 */
	private boolean allreadyExpanding = false;

	/**
	 * Beim Öffnen eines Ordners die Daten in den Baum einlesen
	 */
	public void treeExpanded(TreeExpansionEvent event) {

		if (allreadyExpanding) return;
		
		TreeNodeRetrieverInterface treenodeRetriever;
		
		treePath = event.getPath();
		
		//Untere Ebene --> Einlesen der Nodes nicht notwendig
		if (((MutableTreeNode) treePath.getLastPathComponent()).getChildCount() > 0 || treePath.getPathCount() <= 3) return;
	
		// The flag is set before the lookup and cleared again when no retriever matches, so a
		// failed lookup does not block later events.
		allreadyExpanding = true;
		
		treenodeRetriever = getTreeNodeRetriever(treePath);		
		if (treenodeRetriever == null) {
			allreadyExpanding = false;
			return;
		}

		final ProgressViewer progressViewer = new ProgressViewer(parent, "", false);
		progressViewer.setIndeterminate(true);
		progressViewer.setDescription(translationInterface.getMessageText("PARSING") + " ");
		// The progress viewer only appears when the retriever has not parsed its data yet, since
		// already parsed data loads without delay.
		progressViewer.setVisible(!treenodeRetriever.isAllreadyParsed()); // nur anzeigen wenn noch nicht vorhanden
		progressViewer.setCancelButtonVisible(false);
		SwingWorker swingWorker = new SwingWorker() { 
			
			public Object construct() {
				
				try {
					// Child nodes are inserted at indices 0 to n-1 under the last component of the
					// field treePath as the worker reads it.
					MutableTreeNode treeNodes[] = treenodeRetriever.getNextTreeNodes(treePath,cardNumberGrouping,parent);				
					MutableTreeNode lastNode = (MutableTreeNode)JPanelBaseTree.this.treePath.getLastPathComponent();
					for (int i=0; i<treeNodes.length; i++) {
						defaultTreeModel.insertNodeInto(treeNodes[i], lastNode, i);			
					}
					
					setNewImage(treenodeRetriever);
					
				}
				catch (Exception ex) {
					ex.printStackTrace();
				}
				// The flag is cleared and the viewer hidden after the catch, so they are reset
				// whether or not loading failed.
				allreadyExpanding = false;
				progressViewer.setVisible(false);
				return null;
			}
			public void finished() {
			}
		};
		swingWorker.start();

	}	
	
	/**
	 * Resolves a tree path to its retriever through a name: the interface name is taken from a
	 * node on or below the path and then matched in getTreeNodeRetriever1. Returns null for a null
	 * path or when no name matches.
	 */
	protected TreeNodeRetrieverInterface getTreeNodeRetriever(TreePath treePath) {
		
		if (treePath==null) return null;
		
		TreeNodeRetrieverInterface retVal = null;
		String nodeName = "";
		String groupName = "";
		
		// aktuelle Datumsgruppierung bestimmen
		if(treePath.getPathCount() > 5){
			TreeNodeRetrieverInterface obj = ((KeyExplorerTreeNode)treePath.getPathComponent(5)).getTreeNodeRetriever();
			if (obj != null)
				nodeName = obj.getInterfaceName(false);
		}
		else{
			DefaultMutableTreeNode mutableTreeNode = (DefaultMutableTreeNode)treePath.getLastPathComponent();
			Object obj = mutableTreeNode.getUserObject();  
	
			// A folder node has no retriever of its own, so the name comes from its first child's
			// first child, two levels down.
			if (obj instanceof GroupDataWrapper) {
				groupName = ((GroupDataWrapper)obj).getGroupName();
				
				Enumeration topChilds = mutableTreeNode.children();
	
				if (topChilds.hasMoreElements()) {
					Enumeration childrens = ((KeyExplorerTreeNode)topChilds.nextElement()).children();
					
					if (childrens.hasMoreElements()) {
						KeyExplorerTreeNode keyExplorerTreeNode = (KeyExplorerTreeNode)childrens.nextElement();
						nodeName = keyExplorerTreeNode.getTreeNodeRetriever().getInterfaceName(false);
					}
				}			
			}
			else {
				
				TreeNodeRetrieverInterface treeNodeRetriever = ((KeyExplorerTreeNode)treePath.getLastPathComponent()).getTreeNodeRetriever();		
				if (treeNodeRetriever != null)  { // Struktur: Wurzelknoten, Zeitgruppierung, Kartengruppierung, Download
					nodeName = treeNodeRetriever.getInterfaceName(false);
				}
			}
		}
		
		retVal = getTreeNodeRetriever1(nodeName);
	
		return retVal;
	}

	/**
	 * Returns the first retriever whose short interface name equals nodeName, or null when none
	 * matches or the collection is empty; on duplicate names the first one wins.
	 */
	protected synchronized TreeNodeRetrieverInterface getTreeNodeRetriever1(String nodeName) {

		TreeNodeRetrieverInterface retVal = null;
				
		Iterator it = treeNodeRetrieverIfs.iterator();						
		
		int i = 0;
		TreeNodeRetrieverInterface treeNodeRetriever = null;
		boolean found = false;
				
		while (it.hasNext() && !found) {
			String completeNodeName = "";
			treeNodeRetriever = (TreeNodeRetrieverInterface)it.next();	
			completeNodeName = treeNodeRetriever.getInterfaceName(false);
			found = completeNodeName.equals(nodeName);	
		}
		
		if (found) {
			retVal = treeNodeRetriever;
		}

		return retVal;
	}

	/**
	 * Collapsing does nothing, so loaded children stay and the child-count check in treeExpanded
	 * skips reloading on the next expansion.
	 */
	public void treeCollapsed(TreeExpansionEvent event) {}


    /**
     * Chooses the data panel by path length: more than two components loads the retriever's panel
     * on a worker, exactly two builds the download files overview of a first-level folder, and the
     * root alone shows the reminder panel with the buttons disabled.
     */
    public void valueChanged(TreeSelectionEvent event) {
    
        try {
			if (allreadyExpanding) return;
			

			final TreePath treePath = event.getPath();
			
			if(treePath.getPathCount() > 2) {			

					// Buttons are enabled before the lookup, so they stay enabled even when no
					// retriever matches.
					jPanelBaseData.enableButtons(true);

					final TreeNodeRetrieverInterface treenodeRetriever = getTreeNodeRetriever(treePath);
					
					if (treenodeRetriever != null) {
						allreadyExpanding = true;
	
						final ProgressViewer progressViewer = new ProgressViewer(parent, "", false);
						progressViewer.setIndeterminate(true);
						progressViewer.setDescription(translationInterface.getMessageText("PARSING") + " ");
						progressViewer.setVisible(!treenodeRetriever.isAllreadyParsed()); // nur anzeigen wenn noch nicht vorhanden
						progressViewer.setCancelButtonVisible(false);
						SwingWorker swingWorker = new SwingWorker() { 			
							public Object construct() {		
								try {
									// The retriever builds a data provider for the selected path,
									// whose panel then becomes actDataPanel and is added to the
									// data area.
									dataProvider = treenodeRetriever.treeNodeSelected(treePath,cardNumberGrouping,parent);
									actDataPanel = dataProvider.getDataPanel();
									setNewImage(treenodeRetriever);
									jPanelBaseData.addDownloadDataPanel(actDataPanel);
									allreadyExpanding = false;
									progressViewer.setVisible(false);
								}
								catch (Exception ex) {
									ex.printStackTrace();
									allreadyExpanding = false;
									progressViewer.setVisible(false);
								}
								return null;
							}
							public void finished() { 
							}
						};
						swingWorker.start();
					}
					else {
						// Without a matching retriever an empty panel is shown with the traffic
						// light off icon.
						actDataPanel = new JPanel();
						jPanelBaseData.setHeadlineIcon("/de/garnetec/KeyExplorer/GUI/Ressources/Images/trafficlight_off_big.png");
					}
					
			}
			else
			if(treePath.getPathCount() == 2){
				jPanelBaseData.enableButtons(true);

				MutableTreeNode mutableTreeNode = (MutableTreeNode) treePath.getLastPathComponent();
				actDataPanel = createDownloadFilesOverview(mutableTreeNode);
			}
			else {
				jPanelBaseData.enableButtons(false);
				
				actDataPanel = new JPanelReminder(translationInterface, globalData.getVehicleDownloads(), globalData.getReminderIntervallVehicle(), globalData.getReminderIntervallCard());
				dataProvider = new ReminderDataProvider(translationInterface,(JPanelReminder)actDataPanel,globalData.getVehicleDownloads());
				jPanelBaseData.addDownloadDataPanel(actDataPanel);				
			}
	
			// In the deeper-path branch this runs before the worker has replaced actDataPanel, so
			// it adds the panel current at that moment; the worker's own addDownloadDataPanel call
			// supplies the new panel.
			jPanelBaseData.addDownloadDataPanel(actDataPanel);
	    	
	    	StringBuffer title = new StringBuffer();
	    	title.append(translationInterface.getElementText("PRODUCT_NAME"));
	    	title.append(" - ");
	    	// The title skips the root and the first folder level; for path root/A/B/C it reads
	    	// the product name, then " - B\C\".
	    	for (int i = 2; i < treePath.getPathCount(); i++) {
	    		title.append(treePath.getPathComponent(i).toString());
	    		title.append("\\");
	    	}
			parent.setTitle(title.toString());
        }
        catch (Exception ex) {
        	ex.printStackTrace();
			// Clears the flag if anything above throws, so later events are not blocked.
			allreadyExpanding = false;	
        }
    }
    
	/**
	 * Collects the retrievers below a first-level folder and shows them in two tables: not yet
	 * archived downloads with an editable checkbox starting unchecked, and archived downloads with
	 * a read-only checked box. archive later reads the checked filenames from this panel.
	 */
	private JPanel createDownloadFilesOverview(MutableTreeNode mutableTreeNode) {
		
		JPanel retVal = null;
		retVal = new JPanelDownloadFilesOverview(translationInterface);
	
        Enumeration elements = mutableTreeNode.children();
        
        ArrayList archivedFiles = new ArrayList();
        ArrayList nonArchivedFiles = new ArrayList();
        String groupName = "";
        String nodeName = "";
        
        // A depth of 4 covers the folder itself and three levels below it, which reaches the data
        // nodes under the third grouping level.
        walkThroughTree((KeyExplorerTreeNode)mutableTreeNode, 4, archivedFiles, nonArchivedFiles);
        
		Object[][] nonArchivedvalues;
		Object[][] archivedvalues;
		String[] nonArchivedcolHeaders;
		String[] archivedcolHeaders;
        
        nonArchivedvalues = new Object[nonArchivedFiles.size()][2];
        archivedvalues = new Object[archivedFiles.size()][2];
		nonArchivedcolHeaders = new String[] {translationInterface.getElementText("ARCHIVE"), translationInterface.getElementText("FILENAME")};
		archivedcolHeaders = new String[] {translationInterface.getElementText("ARCHIVED"), translationInterface.getElementText("FILENAME")};        
        
        
        for (int i = 0; i < nonArchivedFiles.size(); i++) {
        	nonArchivedvalues[i][0] = new Boolean(false);
        	nonArchivedvalues[i][1] = ((ArchivedDownloadWrapper)nonArchivedFiles.get(i)).nodeName;
        }
        
        for (int i = 0; i < archivedFiles.size(); i++) {
        	archivedvalues[i][0] = new Boolean(true);
        	archivedvalues[i][1] = ((ArchivedDownloadWrapper)archivedFiles.get(i)).nodeName;
        }        
        
        // Only the checkbox column of the not yet archived table is editable; both filename
        // columns and the whole archived table are read-only.
        boolean[] editableNonArchived = new boolean[] {true, false};
        boolean[] editableArchived = new boolean[] {false, false};        
        
        //Archiv
        TableValues nonArchivedTableValues = new TableValues(nonArchivedvalues, nonArchivedcolHeaders, editableNonArchived);
        TableValues archivedTableValues = new TableValues(archivedvalues, archivedcolHeaders, editableArchived);
        ((JPanelDownloadFilesOverview)retVal).setTableValues(nonArchivedTableValues, archivedTableValues);

        
		return retVal;
		
	}
	
	/**
	 * Depth-limited recursion: children are visited with depth minus one before the node itself is
	 * recorded, and depth 0 stops the walk. Only nodes that carry a retriever are recorded.
	 */
	private void walkThroughTree(KeyExplorerTreeNode parent, int depth, ArrayList archivedFiles, ArrayList nonArchivedFiles) {

		if (depth==0) return;
		
		KeyExplorerTreeNode keyExplorerTreeNode;
		String nodeName = "";
		String groupName = "";

		int childCount = parent.getChildCount();
		for (int i = 0; i < childCount; i++) {
			keyExplorerTreeNode = (KeyExplorerTreeNode)parent.getChildAt(i);
			walkThroughTree(keyExplorerTreeNode, depth-1, archivedFiles, nonArchivedFiles);
		}
		
		Object obj = parent.getUserObject();
		if (parent.getTreeNodeRetriever() != null) {		
			nodeName = parent.getTreeNodeRetriever().getInterfaceName(false);
			System.out.println(nodeName);
			// Each node's short name is looked up again in the retriever list; the wrapper takes
			// that retriever's archived flag, folder name and long interface name, which becomes
			// the filename in the table.
			TreeNodeRetrieverInterface treeNodeRetriever = getTreeNodeRetriever1(nodeName);
			ArchivedDownloadWrapper archivedDownloadWrapper = new ArchivedDownloadWrapper();
			archivedDownloadWrapper.archived = treeNodeRetriever.isArchived();
			archivedDownloadWrapper.groupName = treeNodeRetriever.getGroupNameFolder();
			archivedDownloadWrapper.nodeName = treeNodeRetriever.getInterfaceName(true);
			
			if (archivedDownloadWrapper.archived) {
				archivedFiles.add(archivedDownloadWrapper);
			}
			else {
				nonArchivedFiles.add(archivedDownloadWrapper);
			}
		}
	}

	/**
	 * Copies the retriever's image URL to the headline icon of the data panel.
	 */
	private void setNewImage(TreeNodeRetrieverInterface treeNodeRetriever) {
		
		jPanelBaseData.setHeadlineIcon(treeNodeRetriever.getImageUrl());
				
	}  

    /**
     * Dispatches button commands by their action command; any command not listed rereads the card
     * number grouping state from the data panel and rebuilds the tree on the event thread.
     */
    public void actionPerformed(ActionEvent e) {
    	
    	if (e.getActionCommand().equals("ARCHIVE")) {  
    		archive();
    	}
		else 
		if (e.getActionCommand().equals("PRINT")) { 
			print();
		}
		else
		if (e.getActionCommand().equals("CONFIG")) { 
			config();
		}
		else 
		if (e.getActionCommand().equals("EXIT")) { 
			parent.setVisible(false);
		}
		else	
		if (e.getActionCommand().equals("EXPORT")) { 
			export();
		}
		else {
			cardNumberGrouping = jPanelBaseData.getCardNumberGroupingState();
			initTreeData();			
		}
		
    }
    
	/**
	 * Writes the current data provider's rows to a file chosen by the user. The default name is
	 * the export path plus the provider's file name; a cancelled chooser gives an empty name and
	 * nothing is written, and an existing file is overwritten only after a yes in the confirm
	 * dialog.
	 */
	private void export() {
		
		if (actDataPanel!=null) { 
    	
	    	String nodeName = "";
	    	TreePath[] treePaths = jTree.getSelectionPaths();
			TreeNodeRetrieverInterface treeNodeRetriever = null;
	    	
	    	if (treePaths != null) {
	    	
	    		// Only the retriever of the last selected path is kept by this loop.
	    		for (int i=0; i<treePaths.length; i++) {
	    			treeNodeRetriever = getTreeNodeRetriever(treePaths[i]);
	    		}
				
	    		if (treeNodeRetriever!=null) {
	    			nodeName = treeNodeRetriever.getNodeName();
	    		}
	    	}
    	
	    	String sepSign = globalData.getSepSign();
	    	
	    	ArrayList values = new ArrayList();
	    	// getExportData fills values with the rows and returns the column headers, both joined
	    	// later with the configured separator sign.
	    	String[] colHeaders = dataProvider.getExportData(values, sepSign);
	    	
			String exportPath = globalData.getExportPath();			
			String locFileName = exportPath + File.separator + dataProvider.getFilename();
			locFileName = selectFile(locFileName);
	
			boolean writeFile = true;
			
			if (locFileName!=null && locFileName.trim().length()>0) {
				File file = new File(locFileName);
				if (file.exists()) {
					
					int result = JOptionPane.showConfirmDialog(this, 
					                                           translationInterface.getMessageText("ERR_MSG_EXPORT_FILE_EXISTS"), 
					                                           translationInterface.getMessageText("WARNING"), 
					                                           JOptionPane.YES_NO_OPTION, 
					                                           JOptionPane.INFORMATION_MESSAGE);
		
					writeFile = result==JOptionPane.YES_OPTION;
				}
			}
			else {
				writeFile = false;
			}
			
			if (writeFile) {
					
				final String fileName = locFileName;
				final Export export = new Export(colHeaders, values, sepSign);
				final JPanel parent = this; 
				// The file is written on a worker thread, and a success or failure message is
				// shown from there.
				SwingWorker aWorker = new SwingWorker() 
				{ 			
					public Object construct() 
					{		
						try
						{							
							export.writeExportfile(fileName);
							
							JOptionPane.showMessageDialog(parent, 
														  translationInterface.getMessageText("ERR_MSG_EXPORT_SUCCESSFUL"),
														  translationInterface.getMessageText("ERR_MSG_HINT"), 
														  JOptionPane.INFORMATION_MESSAGE);
						}
						catch (IOException ex)
						{
							// open message box
							int buttonOption = 0;
							buttonOption = JOptionPane.OK_OPTION; 
							
							JOptionPane.showMessageDialog(parent, 
							                              translationInterface.getMessageText("ERR_MSG_EXPORT_FAILED"),
							                              translationInterface.getMessageText("ERR_MSG_ATTENTION"), 
							                              buttonOption);
						}
						return null;
					}
					
					public void finished()
					{ 
					}
				};
				
				aWorker.start();	
	
			}  
		}
	}
    
    /**
     * Shows a single-file chooser preset to fileName and returns the chosen absolute path, or an
     * empty string when the dialog is not approved, which export treats as cancel.
     */
    private String selectFile(String fileName)
	{
		JFileChooser fc 			= new JFileChooser();					
		String title 				= "FILENAME";
		String selectedFile			= fileName;
		int    approvedButton		= -1; 

		title = translationInterface.getElementText(title);

		fc.setFileSelectionMode(JFileChooser.FILES_ONLY);	
		fc.setMultiSelectionEnabled(false);
		fc.setDialogTitle(title);
		
		//Defaultname setzen
		File tempFile = new File(selectedFile);				
		fc.setSelectedFile(new File(selectedFile));	

		approvedButton = fc.showDialog(getParent(), translationInterface.getElementText("NAM_OK"));

		if(approvedButton == JFileChooser.APPROVE_OPTION){
			selectedFile	= fc.getSelectedFile().getAbsolutePath();
		} else {
			selectedFile = "";
		}	

		return selectedFile;
	}
    
	/**
	 * Takes a snapshot of language, PIN, archive path and grouping, opens the modal configuration
	 * dialog, and afterwards compares each value to decide what must be rebuilt. Several changes
	 * can each trigger their own rebuild, one after another.
	 */
	private void config() {
		

		int langId = globalData.getLocaleId();
		String activationKey = globalData.getPin();
		String archivePath = globalData.getArchivePath();
		boolean hasGroupingByCardNumber = globalData.hasGroupingByCardnumber(); 
		String serialNumber = "";
		
		
		// The dialog title shows the first serial number, or nothing when there are none.
		int[] serials = globalData.getSerialNumbers();
		if (serials.length > 0) {
			serialNumber = Integer.toString(serials[0]);
		}
		
		JDialogConfig jDialogConfig = new JDialogConfig(parent, translationInterface.getElementText("CONFIGURATION") + " - S/N: " + serialNumber, true,translationInterface);
		// The dialog is modal, so this call blocks until it closes and the comparisons below see
		// the saved settings.
		jDialogConfig.setVisible(true);
		
		if (langId != globalData.getLocaleId() || !activationKey.equals(globalData.getPin())) {
			//Neue Sprache oder neuer Key
			loadProperties();
		}
		
		if (hasGroupingByCardNumber != globalData.hasGroupingByCardnumber()) {
			cardNumberGrouping = globalData.hasGroupingByCardnumber();
			initTreeData();	
		}	

		// A new archive path is passed to the data model before the rebuild, so initTreeData reads
		// files from the new location.
		if (!archivePath.equals(globalData.getArchivePath())) {
			fileDataModel.setArchivePath(globalData.getArchivePath()); 
			initTreeData();	
		}
		
	}
	
	/**
	 * Reloads the settings file and, only if that succeeds, takes the new translation, rebuilds
	 * panel and tree through jbInit (which starts its own background load), switches the data
	 * panel language and runs initTreeData once more. An unlicensed language shows a message in
	 * the translation still in use.
	 */
	private void loadProperties() {
	
		try {
			globalData.loadPropertiesFromFile(false);
			translationInterface = GlobalTranslation.getInstance();    
			jbInit();
			jPanelBaseData.switchLanguage();
			initTreeData();	
		}
		catch (LanguageNotLicensedException ex) {
			JErrorMessage anErrorMsg = JErrorMessage.getInstance();
			Message msg = new Message(translationInterface.getMessageText("NOT_LICENSED"), translationInterface.getMessageText("TITLE_NOT_LICENSED"), 2, 0);
			anErrorMsg.showMessage(msg);
		}
		catch (Exception ex) {
			ex.printStackTrace();
		}
		
	}
	
	
	/**
	 * Prints the current data panel with headlines and banner values from the data provider, the
	 * logo path and the long node name of the last selected retriever; the banner page is built
	 * only when the settings ask for it, from the first main headline. Printing runs on a worker
	 * thread.
	 */
	private void print() {
		
		if (actDataPanel!=null) { 
		
			String nodeName = "";
			TreePath[] treePaths = jTree.getSelectionPaths();
			TreeNodeRetrieverInterface treeNodeRetriever = null;
			
			if (treePaths != null) {
			
				for (int i=0; i<treePaths.length; i++) {
					treeNodeRetriever = getTreeNodeRetriever(treePaths[i]);
				}
				
				if (treeNodeRetriever!=null) {
					nodeName = treeNodeRetriever.getNodeName(true);
				}
			}
			
			String logoFile = globalData.getLogoPath();
			String[] mainHeadLines = dataProvider.getMainHeadlines();
			String[] subHeadlines = dataProvider.getSubHeadlines();
			String[][] values = dataProvider.getBannerValues();
	
			final TachoPrinting tachoPrinting = new TachoPrinting(dataProvider, actDataPanel, mainHeadLines, nodeName, logoFile);
			if ( globalData.hasBannerPageToBePrinted() ) tachoPrinting.createBanner(mainHeadLines[0], subHeadlines, true, 2, 2, values);					
			SwingWorker aWorker = new SwingWorker() 
			{ 			
				public Object construct() 
				{		
					tachoPrinting.print();
					return null;
				}
				
				public void finished()
				{ 
				}
			};
			
			aWorker.start();			
		}
	} 

	/**
	 * Gathers file names to archive, then archives them on a worker: it waits two seconds, shows
	 * the animation, archives when the list is not empty, sets an icon by whether some files
	 * failed, waits two more seconds, hides the viewer, rebuilds the tree and returns the files
	 * that were not archived.
	 */
	private void archive() {
		
		ArrayList fqFilenames = new ArrayList(); 		
		
		TreePath[] treePaths = jTree.getSelectionPaths();
		archivFinished = false;
		
		//Verarbeitung der Selektionierung bei Listen nicht archivierter Verzeichnisse
		if (actDataPanel instanceof JPanelDownloadFilesOverview) {
			String pathName = "";
			String[] selectedFilenames = ((JPanelDownloadFilesOverview)actDataPanel).getSelectedFilenames();
			for (int i = 0; i < selectedFilenames.length; i++) {
				TreePath treePath = jTree.getSelectionPath();
				pathName = treePath.getPathComponent(1).toString();
				fqFilenames.add(pathName + selectedFilenames[i]);
			}			
		}
		
		else {
	    	// Otherwise each selected path adds its retriever's short interface name, and paths
	    	// without a retriever are skipped.
	    	if (treePaths != null) {
	        	for (int i=0; i<treePaths.length; i++) {	        		
	        		TreeNodeRetrieverInterface treeNodeRetriever = getTreeNodeRetriever(treePaths[i]);		
	        		if (treeNodeRetriever != null) {
	        			fqFilenames.add(treeNodeRetriever.getInterfaceName(false));
	        		}
	        	        		
	        	}
	    	}
		}
		
		String fileName = "c:\\avi_01_NEW.avi";
		
		// The string fileName is passed to the animation viewer together with the translated
		// title.
		ProgressViewerAnimation progressViewer = new ProgressViewerAnimation(parent, translationInterface.getElementText("TITLE_ARCHIVING_FILES"), false, fileName);
		progressViewer.setIcon("");
		progressViewer.setIndeterminate(true);
		progressViewer.enableCancleButton(false);
		progressViewer.displayCancleButton(false);
		final ProgressViewerAnimation laProgressViewer = progressViewer;
		
		SwingWorker aWorker = new SwingWorker() 
		{ 			
			boolean retVal;
			public Object construct() 
			{		
				try
				{
					Thread.sleep(2000);
				}
				catch (InterruptedException ex)
				{

				}				
				
				Collection notArchivedFiles = new LinkedList();     
				laProgressViewer.setVisible(true);
				
				if (fqFilenames.size()>0) {
					notArchivedFiles = fileDataModel.archiveFiles(laProgressViewer, fqFilenames);
					
					if (notArchivedFiles.size() > 0) {
						laProgressViewer.setIcon("/de/garnetec/KeyExplorer/GUI/Ressources/Images/NotArchiving.gif");		 				
					}
					else { 
						laProgressViewer.setIcon("/de/garnetec/KeyExplorer/GUI/Ressources/Images/Archiving.gif");  
					}
				}
					try
					{
						Thread.sleep(2000);
					}
					catch (InterruptedException ex)
					{
	
					}				
					
					laProgressViewer.setVisible(false);
					archivFinished = true;

					initTreeData();
					return notArchivedFiles;
				}
				
				public void finished()
				{ 
				}
			};
			
			aWorker.start();
		
  	}

	/**
	 * Called from the detector thread with new file names. Each name is classified by substrings
	 * in a fixed order: the vehicle unit test comes first, then the S_ test, then the card test,
	 * so a name matching an earlier test never reaches a later one, and a name matching none is
	 * skipped.
	 */
	public void newFilesDetected(String[] fileNames) {
		
	
		TreeNodeRetrieverInterface treeNodeRetrieverInterface = null;
		
		String downloadKeyDriveLetter = fileDataModel.getDownloadkeyDriveLetter();
		String archivePath = fileDataModel.getArchivePath();

		boolean archived = false;
		
		for (int i = 0; i< fileNames.length; i++) {
		
			treeNodeRetrieverInterface = null;
			// A file counts as archived when its path contains the archive path.
			archived = (fileNames[i].indexOf(archivePath) != -1);
		
			//Tachodaten
			if (fileNames[i].indexOf(File.separator + "M_")!=-1 || fileNames[i].indexOf(".V1B")!=-1 || fileNames[i].indexOf(File.separator + "V_")!=-1) {

				DeviceMaster fileDownload = new FileDownload(fileNames[i]);
				treeNodeRetrieverInterface = new Massmemory(fileDownload, downloadKeyDriveLetter, archived);
			}
			else
			//Fahrzeugeinheit
			if (fileNames[i].indexOf(File.separator + "S_")!=-1 && fileNames[i].indexOf(File.separator + "S__")==-1 && (fileNames[i].indexOf(".DDD")!=-1 || fileNames[i].indexOf(".A1B")!=-1 || fileNames[i].indexOf(".TGD")!=-1)) {
				
				DeviceMaster fileDownload = new FileDownload(fileNames[i]);
				treeNodeRetrieverInterface = new SVASpecific(fileDownload, downloadKeyDriveLetter, archived);
			}
			else
			//Fahrerkarte	
			if (fileNames[i].indexOf(File.separator + "C_")!=-1 || fileNames[i].indexOf(".C1B")!=-1) {
				
				CardDataInterface cardDataInterface;
				try {
					// The card factory chooses the card type; when it throws
					// CommonChipcardException the file is read as driver card data instead.
					cardDataInterface = CardFactory.getInstance(fileNames[i]);
				}
				catch(CommonChipcardException ex) {
					cardDataInterface = new DriverCardData(fileNames[i]);
				}
				
				treeNodeRetrieverInterface = new ControlCard(cardDataInterface, fileNames[i], downloadKeyDriveLetter, archived);
			}
																
			if (treeNodeRetrieverInterface!=null) {
				// Adding and inserting share the lock of initTreeData, so a new file is not
				// inserted in the middle of a rebuild, and it is skipped when the retriever list
				// has not been loaded yet.
				synchronized (this) {
					if (treeNodeRetrieverIfs != null) {
						treeNodeRetrieverIfs.add(treeNodeRetrieverInterface);	
						insertNode(treeNodeRetrieverInterface);				
					}
				}
			}
		}
	}

	
}
