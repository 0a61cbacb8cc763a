/*
 * Tests the BelteRex word analyzer end to end through its Swing window, plus its millisToShortDHMS
 * time formatter. Class setup starts the program once and collects the window's text fields. Each
 * test writes PDFs into a fresh temporary folder with pdf, then calls scan, which fills the fields
 * on the event thread, clicks Confirm Folder Path and returns what the result window shows after
 * its header. All tests share the one window and the static field list, so scan clears both text
 * areas before every run.
 */
package belterex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.apache.pdfbox.pdmodel.encryption.AccessPermission;
import org.apache.pdfbox.pdmodel.encryption.StandardProtectionPolicy;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.edit.PDPageContentStream;
import org.apache.pdfbox.pdmodel.font.PDType1Font;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Drives the Word Analyzer window as a user does: types into its fields and presses Confirm
 * Folder Path. Needs a display; run under Xvfb on a machine without one.
 */
public class BelteRexTest {
    // The window's text fields in the order it adds them: folder, min, max, max file count.
    private static final List<JTextField> fields = new ArrayList<JTextField>();

    /**
     * JUnit gives each test a new empty root folder, so PDFs written by one test never reach
     * another test's scan.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @BeforeClass
    public static void startProgram() throws Exception {
        // Runs once for the whole class, so every test drives the same window and static
        // components.
        BelteRex.main(new String[0]);
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                // Reaches the frame through the button and takes the content pane's first child as
                // the panel holding the fields; getComponents returns them in the order they were
                // added.
                JFrame frame = (JFrame) SwingUtilities.getWindowAncestor(BelteRex.btnConfirmFolderPath);
                for (Component c : ((JPanel) frame.getContentPane().getComponent(0)).getComponents()) {
                    if (c instanceof JTextField) {
                        fields.add((JTextField) c);
                    }
                }
            }
        });
    }

    /**
     * Writes a one-page PDF that holds text in 12-point Helvetica under folder/name; when
     * encrypted is true, it sets a user password before saving.
     */
    private static void pdf(File folder, String name, String text, boolean encrypted) throws Exception {
        PDDocument doc = new PDDocument();
        PDPage page = new PDPage();
        doc.addPage(page);
        PDPageContentStream content = new PDPageContentStream(doc, page);
        content.beginText();
        content.setFont(PDType1Font.HELVETICA, 12);
        content.moveTextPositionByAmount(50, 700);
        content.drawString(text);
        content.endText();
        content.close();
        if (encrypted) {
            // Protection is applied before save, so the file written to disk is the encrypted one.
            doc.protect(new StandardProtectionPolicy("owner", "user", new AccessPermission()));
        }
        doc.save(new File(folder, name).getPath());
        doc.close();
    }

    /** Fills the fields, presses Confirm Folder Path and returns the result lines of this scan. */
    private static String scan(final String folder, final String min, final String max, final String maxFiles)
            throws Exception {
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                BelteRex.textArea.setText("");
                BelteRex.textAreaResultWindow.setText("");
                fields.get(0).setText(folder);
                fields.get(1).setText(min);
                fields.get(2).setText(max);
                fields.get(3).setText(maxFiles);
                // doClick fires the button's listeners right here on the event thread, and the
                // result is read only after invokeAndWait returns.
                BelteRex.btnConfirmFolderPath.doClick();
            }
        });
        String result = BelteRex.textAreaResultWindow.getText();
        // Adding 12, the length of "(DUP TIMES)\n", starts the returned text just past the header
        // line.
        return result.substring(result.indexOf("(DUP TIMES)\n") + 12);
    }

    @Test
    public void windowShowsItsControls() {
        // A window that is showing and has a nonzero width has been laid out and made visible.
        assertTrue(fields.get(0).isShowing() && fields.get(0).getWidth() > 0);
        assertTrue(BelteRex.btnConfirmFolderPath.isShowing() && BelteRex.btnConfirmFolderPath.getWidth() > 0);
    }

    @Test
    public void listsWordsCountedFromMinToMax() throws Exception {
        File folder = tmp.getRoot();
        pdf(folder, "one.pdf", "Apple apple banana cherry cherry", false);
        pdf(folder, "two.PDF", "apple banana date Apple Apple cherry cherry", false);

        // Counts are case-sensitive: Apple 1+2=3, apple 1+1=2, banana 1+1=2, cherry 2+2=4 and date
        // 1. Only counts from 2 to 3 are listed, and the uppercase .PDF file is also scanned.
        assertEquals("Apple (3)\napple (2)\nbanana (2)\n", scan(folder.getPath(), "2", "3", ""));
        String log = BelteRex.textArea.getText();
        assertTrue(log, log.contains("[SCAN COMPLETED] " + folder.getPath()));
        assertTrue(log, log.contains("[LOG] NUMBER OF FILES SCANNED: 2\n"));
    }

    @Test
    public void secondScanCountsTheFolderAlone() throws Exception {
        File folder = tmp.getRoot();
        pdf(folder, "one.pdf", "apple banana", false);
        pdf(folder, "two.pdf", "apple apple", false);

        // Across both files apple appears 1+2=3 times and banana once; an identical second result
        // shows counts do not carry over between scans.
        String first = scan(folder.getPath(), "1", "3", "");
        assertEquals("apple (3)\nbanana (1)\n", first);
        assertEquals(first, scan(folder.getPath(), "1", "3", ""));
    }

    @Test
    public void maxFileCountEndsTheScan() throws Exception {
        File folder = tmp.getRoot();
        for (String name : new String[] {"a.pdf", "b.pdf", "c.pdf"}) {
            pdf(folder, name, "apple banana", false);
        }

        // A limit of 2 stops after two files, so each word counts 2; scanning all three would give
        // 3.
        assertEquals("apple (2)\nbanana (2)\n", scan(folder.getPath(), "1", "5", "2"));
        assertTrue(BelteRex.textArea.getText().contains("[LOG] NUMBER OF FILES SCANNED: 2\n"));
    }

    @Test
    public void missingFolderOrAFileIsReportedAndButtonEnabledAgain() throws Exception {
        // A path that does not exist and a plain file both produce the not-exists message.
        for (File path : new File[] {new File(tmp.getRoot(), "missing"), tmp.newFile("file.pdf")}) {
            scan(path.getPath(), "1", "5", "");

            assertTrue(BelteRex.textArea.getText().contains(BelteRex.ERR_FOLDERPATHNOTEXISTS_MSG + "\n"));
            assertTrue(BelteRex.btnConfirmFolderPath.isEnabled());
        }
    }

    @Test
    public void otherFilesAndEncryptedPdfsAreReported() throws Exception {
        File folder = tmp.getRoot();
        pdf(folder, "plain.pdf", "kiwi mango", false);
        pdf(folder, "locked.pdf", "secret", true);
        // A file of the user's with a scanned PDF's base name is left as it was.
        File notes = new File(folder, "plain.txt");
        Files.write(notes.toPath(), "kiwi".getBytes("UTF-8"));

        // With min and max both 1, only words seen exactly once are listed; the encrypted file's
        // text is not counted.
        String result = scan(folder.getPath(), "1", "1", "");
        String log = BelteRex.textArea.getText();
        assertTrue(log, log.contains(BelteRex.ERR_FILENOTFOUND_MSG + "\n"));
        assertTrue(log, log.contains(BelteRex.ERR_FILEENCRYPTED_MSG + "\n"));
        assertTrue(result, result.contains("kiwi (1)\n") && result.contains("mango (1)\n"));
        assertEquals("kiwi", new String(Files.readAllBytes(notes.toPath()), "UTF-8"));
    }

    @Test
    public void totalTimeNamesEachUnitFromTheFirstNonZero() {
        // 999 ms is under one second and shows as "0 SECOND". Units equal to 0 or 1 take the
        // singular, and a larger value such as 2 or 5 takes the plural.
        assertEquals("0 SECOND", BelteRex.millisToShortDHMS(999));
        assertEquals("2 MINUTES 5 SECONDS", BelteRex.millisToShortDHMS(125000));
        assertEquals("1 HOUR 2 MINUTES 3 SECONDS", BelteRex.millisToShortDHMS(3723000));
        assertEquals("1 DAY 1 HOUR 1 MINUTE 1 SECOND", BelteRex.millisToShortDHMS(90061000));
    }
}
