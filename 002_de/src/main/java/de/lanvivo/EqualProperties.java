/*
 * Command-line merge of two properties files: for each key in the source file, the destination
 * file gets the org file's value if it is non-empty, otherwise the source value. Keys found only
 * in the org file are dropped. All work happens in the constructor, and any missing file or any
 * read or write error ends the JVM with status 1.
 */
package de.lanvivo;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.Properties;
import java.util.TreeSet;

public class EqualProperties {
    
    Properties orgProperties;
    
    Properties srcProperties;
    
    Properties dstProperties;
    
    /**
     * A missing org file exits before the source file is opened. A missing source file closes the
     * org stream first, then exits.
     */
    public EqualProperties(String srcFile, String orgFile, String destFile){
        orgProperties = new Properties();
        srcProperties = new Properties();
        dstProperties = new Properties();
        FileInputStream fis = null;
        FileInputStream fiOrg = null;
        try{
            fiOrg = new FileInputStream(new File(orgFile));
        } catch(FileNotFoundException fnfe2){
            System.exit(1);
        }
        try{
            fis = new FileInputStream(new File(srcFile));
        } catch(FileNotFoundException fnfe1){
            try{
                fiOrg.close();
            } catch(Exception ex){
                
            }
            System.exit(1);
        }
        try{
            srcProperties.load(fis);
            orgProperties.load(fiOrg);
        } catch (IOException io){
            io.printStackTrace();
            System.exit(1);
        }
        srcProperties.keys();
        TreeSet treeSet = new TreeSet();
        treeSet.addAll(srcProperties.keySet());
        // Keys are visited in natural String order, for example b and a are processed as a then b;
        // a non-String key would fail the cast below.
        Object[] actKeys = Collections.synchronizedSortedSet(treeSet).toArray();
        Object intKey;
        String srcValue = "";
        String orgValue = "";
        String dstValue = "";
        String actKey = "";
        for(int i=0;i<actKeys.length;i++){
            intKey = actKeys[i];
            actKey = (String)intKey;
            srcValue = srcProperties.getProperty(actKey,"");
            orgValue = orgProperties.getProperty(actKey,"");
            // An empty org value counts as absent. With src a=1, an org entry a= gives a=1, while
            // an org entry a=2 gives a=2.
            if(orgValue.length()>0){
                dstValue = orgValue;
            } else {
                dstValue = srcValue;
            }
            dstProperties.put(actKey,dstValue);
        }
        try{
            DateFormat df = SimpleDateFormat.getInstance();
            FileOutputStream fo = new FileOutputStream(new File(destFile));
            // The header line carries the current time, formatted by the default DateFormat
            // instance.
            dstProperties.store(fo, "Created by EqualProperties: "+ df.format( new Date(System.currentTimeMillis())));
        } catch(Exception e){
            System.exit(1);
        }
    }
    
    public static void main(String[] args) {
        // Any count other than three prints usage and each received argument, then exits with
        // status 1.
        if(args.length!=3){
            System.out.println("Wrong parameterset!\nCall: equalproperties srcfile orgfile destfile");
            System.out.println("\n\n\nNumber of Arguments: "+args.length);
            for(int i=0;i<args.length;i++){
                System.out.println("Argument "+i +": "+args[i]);
            }
            System.exit(1);
        } else {
            new EqualProperties(args[0], args[1], args[2]);
        }
    }
    
}
