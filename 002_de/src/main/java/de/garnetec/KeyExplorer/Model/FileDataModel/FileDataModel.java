package de.garnetec.KeyExplorer.Model.FileDataModel;

import de.Ixsavio.Tools.Gui.ProgressViewerAnim.ProgressViewerAnimation;
import de.garnetec.Devices.Chipcard.Annex1b.Common.CardFactory;
import de.garnetec.Devices.Chipcard.Annex1b.DriverCard.DriverCardData;
import de.garnetec.Devices.Chipcard.Annex1b.Interface.CardDataInterface;
import de.garnetec.Devices.Chipcard.Exception.CommonChipcardException;
import de.garnetec.Devices.DigitalTachograph.Download.FileDownload;
import de.garnetec.Devices.DigitalTachograph.Download.Interface.DeviceMaster;
import de.garnetec.KeyExplorer.Interfaces.TreeNodeRetrieverInterface;
import de.garnetec.KeyExplorer.Model.ArchiveDownload.Archive;
import de.garnetec.KeyExplorer.Model.ControlcardDownload.ControlCard;
import de.garnetec.KeyExplorer.Model.GlobalData;
import de.garnetec.KeyExplorer.Model.MassmemoryDownload.Massmemory;
import de.garnetec.KeyExplorer.Model.MassmemoryDownload.SVASpecific;
import de.garnetec.KeyExplorer.Tools.Filehandling.DirectoryVisitor;

import java.io.File;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.TreeSet;

import javax.sound.midi.InvalidMidiDataException;
import javax.sound.midi.MidiSystem;
import javax.sound.midi.Receiver;
import javax.sound.midi.Sequence;
import javax.sound.midi.Sequencer;
import javax.sound.midi.Synthesizer;
import javax.sound.midi.Transmitter;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.Clip;
import javax.sound.sampled.DataLine;

/**
 * This class represents the data output. The file handling takes place here, the file structure will be built up, the card files will be read and 
 * the card data will be constructed, ....<br>
 *
 */
public class FileDataModel {

    /** all session file top nodes */
    private String _srcPaths[] = new String[]{};
    /** the path of the archive folder */
    private String _archivePath = "";
    /** the base path of all downloaded data  */
	private String _downloadkeyDriveLetter = "";
	/** all downloaded files, if the set files button has been pressed, the files are assigned to this variable. */
	private LinkedList<String> _fileNames;
	
	
	/**
	 * Creates the data model.
	 * @param srcPaths
	 * @param archivePath
	 * @param downloadkeyDriveLetter
	 */
	public FileDataModel(String[] srcPaths , String archivePath , String downloadkeyDriveLetter){
	    _downloadkeyDriveLetter = downloadkeyDriveLetter;
		_archivePath = archivePath;
		
		// copy original src paths from the preferences
		if(srcPaths != null){
			// The array is copied, so later changes to the caller's array do not reach this model.
			// A null array gives no source paths.
			_srcPaths = new String[srcPaths.length];
			for (int i = 0; i < srcPaths.length; i++) {
				_srcPaths[i] = srcPaths[i];
			}			
		}
		else
			_srcPaths = new String[]{};
	}

	
	
	/**
	 * Retrieve all card download files
	 * @return
	 */
	public Collection getAllArchivedCardDownloads(){
		String[] appendixes = new String[]{".DDD",".C1B",".TGD"};
		String[] suffixes = new String[]{"C_"};
		
		Collection retVal = getAllFiles(_archivePath,appendixes,suffixes);
		
		return retVal;
	}

	/**
	 * Retrieve all massmemory download files
	 * @return
	 */
	public Collection getAllArchivedMassmemoryDownloads(){
		String[] appendixes = new String[]{".DDD",".V1B",".TGD"};
		// "V_" is listed here for the archive, but not in getAllMassmemoryDownloads for source
		// paths.
		String[] suffixes = new String[]{"M_","V_","S_"};
		
		Collection retVal = getAllFiles(_archivePath,appendixes,suffixes);
		
		return retVal;
	}

	/**
	 * Retrieve all SVA specific download files
	 * @return
	 */
	public Collection getAllArchivedSvaDownloads(){
		String[] appendixes = new String[]{".DDD",".A1B",".TGD"};
		String[] suffixes = new String[]{"S_"};
		
		Collection retVal = getAllFiles(_archivePath,appendixes,suffixes);
		
		return retVal;
	}
	
	
	/**
	 * Asks for the count of the output paths.
	 * @return the path count
	 */
	public int getNoOfSrcPaths(){
		return _srcPaths.length;
	}
	
	/**
	 * Retrieve all card download files
	 * @param pathIndex The path index.
	 * @return
	 */
	public Collection getAllCarDownloads(int pathIndex){
		String[] appendixes = new String[]{".DDD",".C1B",".TGD"};
		String[] suffixes = new String[]{"C_"};
		
		Collection retVal = getAllFiles(_srcPaths[pathIndex],appendixes,suffixes);
		
		return retVal;
	}

	/**
	 * Retrieve all massmemory download files
	 * @param pathIndex The path index.
	 * @return
	 */
	public Collection getAllMassmemoryDownloads(int pathIndex){
		String[] appendixes = new String[]{".DDD",".V1B",".TGD"};
		String[] suffixes = new String[]{"M_","S_"};
		
		Collection retVal = getAllFiles(_srcPaths[pathIndex],appendixes,suffixes);
		
		return retVal;
	}

	/**
	 * Retrieve all SVA specific download files
	 * @param pathIndex The path index.
	 * @return
	 */
	public Collection getAllSvaDownloads(int pathIndex){
		String[] appendixes = new String[]{".DDD",".A1B",".TGD"};
		String[] suffixes = new String[]{"S_"};
		
		Collection retVal = getAllFiles(_srcPaths[pathIndex],appendixes,suffixes);
		
		return retVal;
	}
	
	/**
	 * Archives all passed files.
	 * @param progressViewer The viewer displays the archiving process.
	 * @param filesToArchive The files which shall be archived.
	 * @return All files which couln't archived.
	 */
	public Collection archiveFiles(ProgressViewerAnimation progressViewer , Collection filesToArchive){
		LinkedList<String> retVal = new LinkedList<String>();
		Archive archive = new Archive("",_archivePath,null);
		Iterator it = filesToArchive.iterator();
		String fileName = "";
		// The progress text shows "index / total", for example "3 / 10" for the third of ten
		// files.
		String maxSize = Integer.toString(filesToArchive.size());
		int i=0;
		
		while(it.hasNext()){
			i++;
			fileName = (String)it.next();
			progressViewer.setDescription(fileName);
			progressViewer.setStaticProgressText(Integer.toString(i)+" / "+maxSize);
			progressViewer.inc();
			// A file is reported back only when Archive.archiveFiles returns false. The loop goes
			// on with the remaining files.
			if(!archive.archiveFiles(fileName))
				retVal.add(fileName);
		}

		// One sound is played for the whole batch. It is the failure sound if even one file could
		// not be archived.
		if(retVal.size() > 0)
			playArchivedFailed();
		else
			playArchived();
		
		return retVal;
	}
	
	
	/**
	 * Determines all files which are found under the passed path and matches a list of suffixes or a list of appendixes.
	 * @param path The path which shall be searched.
	 * @param appendix Will be searched in the file name, case insensitive.
	 * @param suffix Will be searched in the file name, case insensitive.
	 * @return
	 */
	private Collection getAllFiles(String path, String[] appendix, String[] suffix){
		LinkedList<String> retVal = new LinkedList<String>();
		DirectoryVisitor directoryVisitor = new DirectoryVisitor();
		String fileName = "";
		boolean isSearchedFile;
		
		// Determine all files.
		directoryVisitor.setAppendixes(appendix);
		directoryVisitor.setSuffixes(suffix);
		// Files found on disk come first, then matching set files. Nothing here removes a name
		// that turns up in both.
		directoryVisitor.traverse(new File(path));
		String[] fileNames = directoryVisitor.getFilenames();
//		 copy all names to the return value.
		for (int i = 0; i < fileNames.length; i++) {
			retVal.add(fileNames[i]);
		}
		
		// setFiles must have run before this, since _fileNames starts out null. Each set file
		// whose name contains the path anywhere is checked, so "E:\12" also takes in
		// "E:\123\C_1.DDD".
		Iterator it = _fileNames.iterator();
		// Only the files which contain the paths value are necessary.
		fileName = "";
		// Search all the new files.
		while(it.hasNext()){
			fileName = (String)it.next();
			// Only the files which passes this condition are necessary. These are the files which contain the path name. 
			if(fileName.indexOf(path) != -1){
				// A file which isn't listed in the appendix and the suffix list is not processed. 
				isSearchedFile = appendix.length == 0 && suffix.length == 0;
				// Upper-casing both sides makes the match case-insensitive. Appendixes and
				// suffixes are matched anywhere in the full name, folders included, not only at
				// its start or end.
				String uppercasePath = fileName.toUpperCase();
				
				// The loops stop at the first hit, and a hit on either list is enough. With both
				// lists empty every file under the path is taken.
				for (int i = 0; i < appendix.length && !isSearchedFile; i++) {
					isSearchedFile |= (uppercasePath.indexOf(appendix[i].toUpperCase()) != -1);
				}
				for (int i = 0; i < suffix.length && !isSearchedFile; i++) {
					isSearchedFile |= (uppercasePath.indexOf(suffix[i].toUpperCase()) != -1);
				}
				// If the file is found, data will be added.
				if(isSearchedFile)
					retVal.add(fileName);
			}
		}

		
		return retVal;
	}
	
	/**
	 * Retrieves the data objects from each archive file. The files has been found under the archive root.
	 * @return The data objects for all archived values.
	 */
	public Collection getTreeNodeRetrieverArchivedDownloads(){
		Collection retVal = getTreeNodeRetriever(_archivePath);
		
		return retVal;
	}
	
	/**
	 * Retrieves the data objects from each file. The files have been found under the path with pathsIndind value
	 * @param pathIndex The path index for the root files. To access the archived ones, a value smaller than 0 shall be passed.
	 * @return The data objects for all archived values.
	 */
	public Collection getTreeNodeRetriever(int pathIndex){
		Collection retVal;
		
		// A negative index selects the archive. Any other index must be below getNoOfSrcPaths, or
		// the array access throws.
		if(pathIndex < 0)
			retVal = getTreeNodeRetriever(_archivePath);
		else
			retVal = getTreeNodeRetriever(_srcPaths[pathIndex]);
		
		return retVal;
	}

	/**
	 * All tree structured objects will be retrieved and stored in on collection.
	 * @return Container with all the tree nodes data objects.
	 */
	public Collection getAllTreeNodeRetrievers(){
		// Nodes are collected in a fixed order: archive, then set files, then each source path in
		// preference order.
		LinkedList retVal = new LinkedList(); 
		
		// The archive one are created.
		retVal.addAll(getTreeNodeRetriever(_archivePath));
		
		// The set files on the application startup
		retVal.addAll(getTreeNodeRetrieverForSetFiles());

		// then the roots are created.
		for (int i = 0; i < _srcPaths.length; i++) {
			retVal.addAll(getTreeNodeRetriever(_srcPaths[i]));
		}
		
		return retVal;
	}

	/**
	 * All set files will be processed to generate a list of tree nodes, which represents files objects.
	 * @return A collection with all the downloaded files data nodes.
	 */
	private Collection getTreeNodeRetrieverForSetFiles(){
		LinkedList retVal = new LinkedList();
		Iterator it = _fileNames.iterator();
		String fileName = "";
		boolean archived = false;
		TreeNodeRetrieverInterface treeNodeRetrieverInterface = null;
		String srcPath = "";
		
		// Determines the path.
		if(_fileNames.size() > 0){
			// The source path is taken from the first set file only, so all set files are treated
			// as sharing its folder: "E:\123\C_1.DDD" gives "E:\123". With no separator it stays
			// empty.
			int pathEndIndex = _fileNames.get(0).lastIndexOf(File.separator);
			if(pathEndIndex != -1){
				srcPath = _fileNames.get(0).substring(0,pathEndIndex);
			}
		}
		// creates an archive object.
		Archive archive = new Archive(srcPath,_archivePath,_fileNames);

		// under the splitter node both files found under the archive and not found under the archive shall listed.
		for (int i = 0; i < 2; i++) {
			// then depended on the archived state the tree nodes will generated.
			Collection files;
			// The first pass handles archived files and the second non-archived ones, so archived
			// nodes always come first. Neither list is sorted here.
			if(i == 0){
				// the root file found in the archive path.
				files = archive.getArchivedFileList(); 
				archived = true;
			}
			else{
				// the root file not found in the archive path.
				files = archive.getNonArchivedFileList(); 
				archived = false;
			}
			it = files.iterator();
			while(it.hasNext()){
				fileName = (String)it.next();
				// a file which starts with "M_" or ends with ".V1B" is a massmemory file
				if(fileName.indexOf(File.separator + "M_") != -1 || fileName.indexOf(File.separator + "V_") != -1 || fileName.length()-fileName.toUpperCase().indexOf(".V1B") == 4){
					DeviceMaster fileDownload = new FileDownload(fileName);
					treeNodeRetrieverInterface = new Massmemory(fileDownload,_downloadkeyDriveLetter,archived);
				}
				// a file which starts with "S_" (but not with "S__") and ends with ".DDD" or ".A1B" is a SVA file
				else if(fileName.indexOf(File.separator + "S_") != -1 && fileName.indexOf(File.separator + "S__") == -1 && (fileName.indexOf(".DDD") != -1 || fileName.indexOf(".A1B") != -1 || fileName.indexOf(".TGD") != -1)){
					DeviceMaster fileDownload = new FileDownload(fileName);
					treeNodeRetrieverInterface = new SVASpecific(fileDownload,_downloadkeyDriveLetter,archived);
				}
				// a file which starts with "C_" or ends with ".C1B" is a card file.
				else if (fileName.indexOf(File.separator + "C_") != -1 || fileName.length()-fileName.toUpperCase().indexOf(".C1B") == 4) {
					CardDataInterface cardDataInterface = null;
					try {
						cardDataInterface = CardFactory.getInstance(fileName);
					}
					catch (CommonChipcardException e) {
						// driver cards will not recognized by the card recognition. Here they be accepted.
						cardDataInterface = new DriverCardData(fileName);
					}
					treeNodeRetrieverInterface = new ControlCard(cardDataInterface,fileName,_downloadkeyDriveLetter,archived);
				}
				else {
					// not valid files are skipped.
					treeNodeRetrieverInterface = null;
				}
				if(treeNodeRetrieverInterface != null)
					retVal.add(treeNodeRetrieverInterface);
			}
		}
		
		return retVal;
	}
	
	
	/**
	 * Retrieves the data objects from each source file. The files have been found under the recorder source path with pathsIndind value
	 * @param pathsIndind The path index for the recorder files.
	 * @return The data objects for all archived values.
	 */
	public Collection getTreeNodeRetrieverSourceDownloads(int pathsIndind){
		Collection retVal = getTreeNodeRetriever(_srcPaths[pathsIndind]);

		return retVal;
	}	
	
	/**
	 * Retrieves the data objects from each file. The files have been found under the path .
	 * @param path The path which contains the files.
	 * @return The data objects for all values.
	 */
	private Collection getTreeNodeRetriever(String path){
		// list of all tree nods of the path structure.
		LinkedList retVal = new LinkedList();

		// the interested files at the "Carregisterapp style"
		String[] appendixes = new String[]{".DDD",".A1B",".C1B",".V1B",".TGD"};
		String[] suffixes = new String[]{"M_","S_","C_"};
		
		Collection foundDownloads = getAllFiles(path, appendixes, suffixes);

		// The TreeSets sort each list by name and keep a name only once, even when getAllFiles
		// returned it twice.
		TreeSet sortedListArchived = new TreeSet();
		TreeSet sortedListNotArchived = new TreeSet();

		Archive archive = new Archive(path,_archivePath,foundDownloads);
		
		sortedListArchived.addAll(archive.getArchivedFileList());
		sortedListNotArchived.addAll(archive.getNonArchivedFileList());
		
		String fileName = "";
		TreeNodeRetrieverInterface treeNodeRetrieverInterface = null;
		boolean archived = true;
		Iterator it = sortedListArchived.iterator();
		while(it.hasNext()){
			fileName = (String)it.next();
			// a file which starts with "M_" or ends with ".V1B" is a massmemory file
			if(fileName.indexOf(File.separator + "M_") != -1 || fileName.indexOf(".V1B") != -1 || fileName.indexOf(File.separator + "V_") != -1){
				DeviceMaster fileDownload = new FileDownload(fileName);
				treeNodeRetrieverInterface = new Massmemory(fileDownload,_downloadkeyDriveLetter,archived);
			}
			// a file which starts with "S_" (but not with "S__") and ends with ".DDD" or ".A1B"is a SVA file
			else if(fileName.indexOf(File.separator + "S_") != -1 && fileName.indexOf(File.separator + "S__") == -1 && (fileName.indexOf(".DDD") != -1 || fileName.indexOf(".A1B") != -1 || fileName.indexOf(".TGD") != -1)){
				DeviceMaster fileDownload = new FileDownload(fileName);
				treeNodeRetrieverInterface = new SVASpecific(fileDownload,_downloadkeyDriveLetter,archived);
			}
			// a file which starts with "C_" or ends with ".C1B" is a card file.
			else if (fileName.indexOf(File.separator + "C_") != -1 || fileName.indexOf(".C1B") != -1) {
				CardDataInterface cardDataInterface = null;
				try {
					cardDataInterface = CardFactory.getInstance(fileName);
				}
				catch (CommonChipcardException e) {
					// driver cards will not recognized by the card recognition. Here they be accepted.
					cardDataInterface = new DriverCardData(fileName);
				}
				treeNodeRetrieverInterface = new ControlCard(cardDataInterface,fileName,_downloadkeyDriveLetter,archived);
			}
			else {
				// not valid files are skipped.
				treeNodeRetrieverInterface = null;
			}
			if(treeNodeRetrieverInterface != null)
				retVal.add(treeNodeRetrieverInterface);
		}

		
		archived = false;
		it = sortedListNotArchived.iterator();
		while(it.hasNext()){
			fileName = (String)it.next();
			// a file which starts with "M_" or ends with ".V1B" is a massmemory file
			if(fileName.indexOf(File.separator + "M_") != -1 || fileName.indexOf(".V1B") != -1 || fileName.indexOf(File.separator + "V_") != -1){
				DeviceMaster fileDownload = new FileDownload(fileName);
				treeNodeRetrieverInterface = new Massmemory(fileDownload,_downloadkeyDriveLetter,archived);
			}
			// a file which starts with "S_" (but not with "S__") and ends with ".DDD" or ".A1B"is a SVA file
			else if(fileName.indexOf(File.separator + "S_") != -1 && fileName.indexOf(File.separator + "S__") == -1 && (fileName.indexOf(".DDD") != -1 || fileName.indexOf(".A1B") != -1 || fileName.indexOf(".TGD") != -1)){
				DeviceMaster fileDownload = new FileDownload(fileName);
				treeNodeRetrieverInterface = new SVASpecific(fileDownload,_downloadkeyDriveLetter,archived);
			}
			// a file which starts with "C_" or ends with ".C1B" is a card file.
			else if (fileName.indexOf(File.separator + "C_") != -1 || fileName.indexOf(".C1B") != -1) {
				CardDataInterface cardDataInterface = null;
				try {
					cardDataInterface = CardFactory.getInstance(fileName);
				}
				catch (CommonChipcardException e) {
					// driver cards will not recognized by the card recognition. Here they be accepted.
					cardDataInterface = new DriverCardData(fileName);
				}
				treeNodeRetrieverInterface = new ControlCard(cardDataInterface,fileName,_downloadkeyDriveLetter,archived);
			}
			else {
				// not valid files are skipped.
				treeNodeRetrieverInterface = null;
			}
			if(treeNodeRetrieverInterface != null)
				retVal.add(treeNodeRetrieverInterface);
		}
		
		return retVal;
	}
	
	/**
     * Let sound.
     */
	public void playArchived(){
		// With a drive letter of "E:" on Windows this plays "E:\APPLET\Archived.wav".
		playSong(_downloadkeyDriveLetter+File.separator+"APPLET"+File.separator+"Archived.wav");
	}

	/**
	 * Let sound.
	 */
	public void playArchivedFailed(){
		playSong(_downloadkeyDriveLetter+File.separator+"APPLET"+File.separator+"NotArchived.wav");
	}

	/**
	 * Let sound.
	 * @param url
	 */
	private void playSong(String url){
        File file = new File(url);
        boolean isMidi = false;
        try {
            // The file is first probed as MIDI. Any failure is logged and the file is then played
            // as sampled audio.
            MidiSystem.getMidiFileFormat(file);
            isMidi = true;
        }
        catch(InvalidMidiDataException e){
        	GlobalData.getInstance().showInLogViewer(e);
        	isMidi = false;
        }
        catch(Exception ex){
        	isMidi = false;
        	GlobalData.getInstance().showInLogViewer(ex);
        }
        try {
            if (isMidi) {
                isMidi = true;
                // Sequencer and synthesizer are opened and wired together before the sequence
                // starts. Playback runs in the background, so this method returns at once.
                Sequencer sequencer = MidiSystem.getSequencer();
            	sequencer.open();
                Synthesizer synth = MidiSystem.getSynthesizer();
                synth.open();
                Transmitter transmitter = sequencer.getTransmitter();
                Receiver receiver = synth.getReceiver();
                transmitter.setReceiver(receiver);
                Sequence sequence = MidiSystem.getSequence(file);
                sequencer.setSequence(sequence);
                sequencer.start();
            } 
            else {
                isMidi = false;
                AudioInputStream ain;
                ain = AudioSystem.getAudioInputStream(file);
            	try {
	                DataLine.Info info = new DataLine.Info(Clip.class, ain.getFormat());
	                Clip clip = (Clip) AudioSystem.getLine(info);
	                // Clip.open reads the audio data into the clip, so the stream can be closed
	                // right after start.
	                clip.open(ain);
	                clip.start();
	            }
            	finally{
            		ain.close(); // this will also close the nested inputStream
            	}
	        }
        }
        catch(Exception ex){
        	// Any playback error is only logged, so a missing or unreadable sound file never stops
        	// archiving.
        	GlobalData.getInstance().showInLogViewer(ex);
        }
	}

	
	/**
	 * Sets files which looked for downloaded values.
	 * @param filenames The list of all the download files.
	 * @param baseFolder The number of the downloadkey as path.
	 */
	public void setFiles(LinkedList filenames , String baseFolder) {
		String fileName = "";
		_fileNames = new LinkedList<String>();
		String newPath = "";
		
		for (int i = 0; i < filenames.size(); i++) {
			fileName = (String)filenames.get(i);
			// baseFolder and the name are joined with no separator, so one of them must supply it:
			// "E:\" + "C_1.DDD" gives "E:\C_1.DDD". Each call replaces the earlier list.
			newPath = baseFolder+fileName;
			_fileNames.add(newPath);
		}
	}	
	
	public void updateFileLists(){
	}

	/**
	 * Sets the new archive path at runtime.
	 * @param newArchivePath The new path.
	 */
	public void setArchivePath(String newArchivePath){
		_archivePath = newArchivePath;
	}

	/**
	 * Gives the root download path.
	 * @return The path.
	 */
	public String getDownloadkeyDriveLetter() {
		return _downloadkeyDriveLetter;
	}

	/**
	 * Gives the archive path.
	 * @return The path.
	 */
	public String getArchivePath() {
		return _archivePath;
	}

}
