/*
 * Expects EqualProperties.main, given source, translation and output paths, to write exactly the
 * source's keys, keeping each non-empty translated value and otherwise taking the source's.
 */
package de.lanvivo;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Properties;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** Merging a source property file with an existing translation. */
public class EqualPropertiesTest {

  @Rule
  public TemporaryFolder folder = new TemporaryFolder();

  @Test
  public void mergeKeepsTranslatedValuesAndTakesNewKeysFromSource() throws IOException {
    File src = write("src.properties", "NAM_OK=OK\nNAM_CANCEL=Cancel\nNAM_NEW=New text\n");
    // NAM_CANCEL has an empty value, so the source's Cancel should win; NAM_GONE appears only in
    // the translation.
    File org = write("org.properties", "NAM_OK=Jawohl\nNAM_CANCEL=\nNAM_GONE=Alt\n");
    File dst = new File(folder.getRoot(), "dst.properties");

    EqualProperties.main(new String[] {src.getPath(), org.getPath(), dst.getPath()});

    Properties merged = new Properties();
    try (FileInputStream in = new FileInputStream(dst)) {
      merged.load(in);
    }
    // Three entries, not four, because NAM_GONE must be dropped.
    assertEquals(3, merged.size());
    assertEquals("Jawohl", merged.getProperty("NAM_OK"));
    assertEquals("Cancel", merged.getProperty("NAM_CANCEL"));
    assertEquals("New text", merged.getProperty("NAM_NEW"));
  }

  private File write(String name, String text) throws IOException {
    File file = new File(folder.getRoot(), name);
    try (FileOutputStream out = new FileOutputStream(file)) {
      // ISO-8859-1 is the encoding Properties.load(InputStream) reads.
      out.write(text.getBytes("ISO-8859-1"));
    }
    return file;
  }
}
