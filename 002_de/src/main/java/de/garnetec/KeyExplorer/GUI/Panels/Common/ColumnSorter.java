package de.garnetec.KeyExplorer.GUI.Panels.Common;

import java.util.Comparator;

/**
 * Vergleicht Tabellenwerte einer Spalte: Zahlentexte numerisch, vergleichbare
 * Werte gleichen Typs natuerlich, sonst ueber ihren Text; leere Werte zuletzt.
 */
public class ColumnSorter implements Comparator {

    /** aufsteigend sortieren */
    boolean ascending;

    /**
     * Konstruktor
     * @param ascending boolean
     */
    public ColumnSorter(boolean ascending) {
        this.ascending = ascending;
    }

    public int compare(Object a, Object b) {
        boolean emptyA = (a == null) || "".equals(a);
        boolean emptyB = (b == null) || "".equals(b);
        if (emptyA || emptyB) {
            return (emptyA == emptyB) ? 0 : (emptyA ? 1 : -1);
        }

        int retVal;
        if ((a instanceof String) && (b instanceof String)
                && ((String) a).matches("-?\\d{1,18}") && ((String) b).matches("-?\\d{1,18}")) {
            retVal = Long.valueOf((String) a).compareTo(Long.valueOf((String) b));
        } else if ((a instanceof Comparable) && a.getClass().isInstance(b)) {
            retVal = ((Comparable) a).compareTo(b);
        } else {
            retVal = a.toString().compareTo(b.toString());
        }
        return ascending ? retVal : -retVal;
    }
}
