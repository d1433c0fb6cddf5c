/*
 * Pairs a group name with an image path string as a tree node's user object. toString returns the
 * name, which KeyExplorerTreeNode uses for sorting, and its getFolderUrl reads the image path.
 */
package de.garnetec.KeyExplorer.Model.TreeNodes;

public class GroupDataWrapper {
   String groupName = "";
   String groupImageUrl = "";


    public GroupDataWrapper(String groupName, String groupImageUrl){
       this.groupName = groupName;
       this.groupImageUrl = groupImageUrl;
    }



    public String getGroupName(){
       return groupName;
    }



    public String getGroupImageUrl() {
        return groupImageUrl;
    }



    public String toString(){
       return groupName;
    }
}
