package de.garnetec.KeyExplorer.Model.TreeNodes;

import de.garnetec.KeyExplorer.Interfaces.TreeNodeRetrieverInterface;

import java.text.DateFormat;
import java.text.ParseException;
import java.util.Date;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 *
 * <p>Title: Erweiterung der DefaultMutableTreeNode-Klasse</p>
 *
 */
public class KeyExplorerTreeNode extends DefaultMutableTreeNode implements Comparable{

  private int objectIdentifier = -1;
  /**
   * Leaf state comes only from this flag, not from the child count. It stays false until setLeaf
   * is called.
   */
  private boolean leaf = false;
  TreeNodeRetrieverInterface treeNodeRetrieverInterface;
  private boolean isDate = false;
  private DateFormat df = null;

  /**
   * Constructor
   * @param objectIdentifier int
   */
  public KeyExplorerTreeNode(int objectIdentifier) {
    this.objectIdentifier = objectIdentifier;
  }



  public KeyExplorerTreeNode(int objectIdentifier, TreeNodeRetrieverInterface treeNodeRetrieverInterface, Object userObject){
    super(userObject);
    this.objectIdentifier = objectIdentifier;
    this.treeNodeRetrieverInterface = treeNodeRetrieverInterface;
  }



  /**
   * Constructor
   * @param newUserObject Object
   * @param allowsChildren boolean
   * @param objectIdentifier int
   */
  public KeyExplorerTreeNode(int objectIdentifier, Object newUserObject, TreeNodeRetrieverInterface treeNodeRetrieverInterface, boolean allowsChildren) {
    super(newUserObject, allowsChildren);
    this.objectIdentifier = objectIdentifier;
    this.treeNodeRetrieverInterface = treeNodeRetrieverInterface;
  }



  /**
   * Constructor for a node whose user object is a date
   * @param objectIdentifier int
   * @param userObject Object
   * @param df DateFormat used to parse the user object
   */
  public KeyExplorerTreeNode(int objectIdentifier, TreeNodeRetrieverInterface treeNodeRetrieverInterface, Object userObject, DateFormat df) {
    super(userObject);
    this.objectIdentifier = objectIdentifier;
    this.treeNodeRetrieverInterface = treeNodeRetrieverInterface;
    // Date nodes sort by parsing their text with df, so df must be able to parse the user object's
    // toString.
    isDate = true;
    this.df = df;
  }



  /**
   * Constructor for a node whose user object is a date
   * @param newUserObject Object
   * @param allowsChildren boolean
   * @param objectIdentifier int
   * @param df DateFormat used to parse the user object
   */
  public KeyExplorerTreeNode(int objectIdentifier, Object newUserObject, TreeNodeRetrieverInterface treeNodeRetrieverInterface, boolean allowsChildren, DateFormat df) {
    super(newUserObject, allowsChildren);
    this.objectIdentifier = objectIdentifier;
    this.treeNodeRetrieverInterface = treeNodeRetrieverInterface;
    isDate = true;
    this.df = df;
  }



  /**
   * Leaf state, taken from the leaf flag
   * @return boolean the leaf flag
   */
  public boolean isLeaf() {
    return leaf;
  }



  /**
   * Set the node a leaf or not
   * @param leaf boolean true/false
   */
  public void setLeaf(boolean leaf) {
    this.leaf = leaf;
  }



  /**
   * Returns object identifier
   * @return int identifier of node
   */
  public int getObjectIdentifier() {
    return objectIdentifier;
  }



  /**
   * Returns the image url
   * @return URL of image
   */
  public String getImageUrl() {
    String retVal = "";

    if(this.treeNodeRetrieverInterface != null){
      retVal = treeNodeRetrieverInterface.getImageUrl();
    }

    return retVal;
  }



  /**
   * Returns the folder image url
   * @return URL of folder image
   */
  public String getFolderUrl() {
    String retVal = "";

    if(this.treeNodeRetrieverInterface != null){
      // Only identifiers of zero or below get the retriever's folder image; positive ones get an
      // empty string.
      if(objectIdentifier <= 0){
        retVal = treeNodeRetrieverInterface.getFolderImageUrl();
      }
    }
    else if(userObject instanceof GroupDataWrapper){
      retVal = ((GroupDataWrapper)userObject).getGroupImageUrl();
    }

    return retVal;
  }



  /**
   * Queries the group image of the retriever
   * @return always an empty string
   */
  public String getGroupUrl() {
    String retVal = "";

    if(this.treeNodeRetrieverInterface != null){
     treeNodeRetrieverInterface.getGroupImage();
    }

    return retVal;
  }


  public TreeNodeRetrieverInterface getTreeNodeRetriever(){
    return treeNodeRetrieverInterface;
  }

  /**
   * Compare for sort
   * @param o UserObjects sort
   * @return int the compare result value
   */
  public int compareTo(Object o) {
    int retVal = 0;

    // Throws ClassCastException if o is not a KeyExplorerTreeNode.
    KeyExplorerTreeNode treeNode = (KeyExplorerTreeNode)o;

    if(isDate){

      try {
        Date date1 = df.parse (userObject.toString());
        Date date2 = df.parse (treeNode.toString());

        retVal = date1.compareTo(date2);
      }
      catch (ParseException ex) {
      }
    }
    else{
      // Text nodes compare by toString in case-sensitive order, and a null user object on either
      // side compares as equal.
      if(userObject != null && treeNode.userObject != null){
        retVal = userObject.toString().compareTo(treeNode.userObject.toString());
      }
    }

    return retVal;
  }



  /**
   * Checks only the interfaces declared directly on o's class, not inherited ones.
   */
  private boolean hasComparableImplemented(Object o){
    Class[] classes = o.getClass().getInterfaces();
    Class helpClass;
    boolean found = false;
    int i = 0;
    while (i < classes.length && !found){
      helpClass = classes[i];
      found = helpClass.getName().equals ("java.lang.Comparable");
      i++;
    }

    return found;

  }
}
