/*
 * Mutable holder for one reminder row's five untyped cell values.
 */
package de.garnetec.KeyExplorer.Model.Reminder;

class TableEntry {
    public Object val1=null;
    public Object val2=null;
    public Object val3=null;
    public Object val4=null;
    public Object val5=null;
}
