/*
 * Counts how often each word occurs across the PDF files in one folder and shows the counts in a
 * Swing window. main builds the window. The Confirm button's handler reads the count limits and
 * the folder path into static fields, calls scanner on the same thread, and then logs the file
 * count and the elapsed time, formatted by millisToShortDHMS. scanner walks the folder's entries,
 * pulls each PDF's text out with PDFBox and adds its words to the shared static map, which it
 * clears first. Progress lines go to the log area and the filtered word counts to the result area.
 */
package belterex;

import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.TimeUnit;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.util.PDFTextStripper;

public class BelteRex {
	/**
	 * Upper and lower bounds on a word's count for it to be printed, both inclusive. They are
	 * reset from the text boxes on each Confirm click, and a box that doesn't parse gives 0, so
	 * with the default maximum of 0 no word is printed, since every stored count is at least 1.
	 */
	public static int MAX_DUPLICATION_COUNT = 0;
    public static int MIN_DUPLICATION_COUNT = 0;
    /**
     * Scanning stops once fileCount reaches this value. A blank or unparsable box sets it to
     * 1,000,000,000.
     */
    public static int MAX_FILE_COUNT = 0;
    public static final String DIVIDING_LINE_SINGLE = "______________________________________________________________________________________\n";
    public static final String DIVIDING_LINE_DOUBLE = "======================================================================================\n";
    public static final String FOLDERPATH_HDR = "[FOLDER PATH] ";
    public static final String ERR_FILENOTFOUND_MSG = "[ERROR] PDF FILE NOT FOUND";
    public static final String ERR_FILEENCRYPTED_MSG = "[ERROR] PDF FILE IS ENCRYPTED";
    public static final String ERR_FOLDERPATHNOTEXISTS_MSG = "[ERROR] FOLDER PATH NOT EXISTS";
    public static final String INTRODUCTION = "WELCOME TO WORD ANALYZER!\n" + "AUTHOR: ALEX SAMPLE  LAST UPDATED: 10-30-2014  VERSION: 1.0\n";
    /**
     * Maps each word to its running count over every file of the current scan. scanner fills it
     * and scanner's print loop reads it.
     */
    public static Map<String, Integer> map = new TreeMap<String, Integer>();
    /**
     * Counts every folder entry taken by the loop, PDF or not, because it is raised before the
     * extension check.
     */
    public static int fileCount = 0;
    public static String folderPath;
    public static long startTime = 0;
    public static long finishTime = 0;
    /**
     * Static components so that scanner, a static method outside window(), can write to them
     * directly.
     */
    public static JTextArea textArea = new JTextArea(14, 55);
    public static JTextArea textAreaResultWindow = new JTextArea(8, 55);
    public static JScrollPane scrollPane = new JScrollPane(textArea);
    public static JScrollPane scrollPaneResultWindow = new JScrollPane(textAreaResultWindow);
    public static JButton btnConfirmFolderPath = new JButton(" Confirm Folder Path ");
    
	public static void main(String[] args) {
		window();
	}
	
	public static void window() {
		Dimension d = Toolkit.getDefaultToolkit().getScreenSize();
    	double screenWidth = d.getWidth();
    	double screenHeight = d.getHeight();
    	
    	JFrame frmBelteRex = new JFrame("Word Analyzer");
    	JPanel panel = new JPanel();
    	
    	JMenuBar menuBar = new JMenuBar();
    	JMenu fileMenu = new JMenu("File");
    	JMenu editMenu = new JMenu("Edit");
    	JMenu viewMenu = new JMenu("View");
    	JMenu toolsMenu = new JMenu("Tools");
    	JMenu windowMenu = new JMenu("Window");
    	JMenu helpMenu = new JMenu("Help");
    	
    	JMenuItem fileMenuNewBtn = new JMenuItem("New");
    	JMenuItem fileMenuOpenBtn = new JMenuItem("Open");
    	JMenuItem fileMenuSaveBtn = new JMenuItem("Save");
    	JMenuItem fileMenuExitBtn = new JMenuItem("Exit");
    	
    	frmBelteRex.setJMenuBar(menuBar);
    	
    	menuBar.add(fileMenu);
    	menuBar.add(editMenu);
    	menuBar.add(viewMenu);
    	menuBar.add(toolsMenu);
    	menuBar.add(windowMenu);
    	menuBar.add(helpMenu);
    	
    	fileMenu.add(fileMenuNewBtn);
    	fileMenu.add(fileMenuOpenBtn);
    	fileMenu.add(fileMenuSaveBtn);
    	fileMenu.add(fileMenuExitBtn);
    	
    	frmBelteRex.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
    	// For example, a 1920x1080 screen gives a minimum frame size of 960x756.
    	frmBelteRex.setMinimumSize(new Dimension((int)(screenWidth * 0.5), (int)(screenHeight * 0.7)));
    	frmBelteRex.setLocationRelativeTo(null);
		frmBelteRex.pack();
    	frmBelteRex.setVisible(true);
    	frmBelteRex.setResizable(false);
    	
    	JTextField txtBoxFolderPath = new JTextField(34);
    	txtBoxFolderPath.setMargin(new Insets(2, 2, 2, 2));
    	txtBoxFolderPath.setText("C:\\");
    	
    	JLabel labelMaxDuplicationCount = new JLabel("MAX. DUP. COUNT: ");
        JTextField txtBoxMaxDuplicationCount = new JTextField(5);
        txtBoxMaxDuplicationCount.setMargin(new Insets(2, 2, 2, 2));
        txtBoxMaxDuplicationCount.setText("0");
        
        JLabel labelMinDuplicationCount = new JLabel("MIN. DUP. COUNT: ");
        JTextField txtBoxMinDuplicationCount = new JTextField(5);
        txtBoxMinDuplicationCount.setMargin(new Insets(2, 2, 2, 2));
        txtBoxMinDuplicationCount.setText("0");
        
        JLabel labelMaxFileCount = new JLabel("MAX. FILE COUNT (OPTIONAL): ");
        JTextField txtBoxMaxFileCount = new JTextField(5);
        txtBoxMaxFileCount.setMargin(new Insets(2, 2, 2, 2));
        
        textArea.setEditable(false);
        textArea.setLineWrap(true);
        textArea.setWrapStyleWord(true);
        textArea.setText(DIVIDING_LINE_SINGLE + INTRODUCTION + DIVIDING_LINE_DOUBLE);
        textArea.setMargin(new Insets(10, 10, 10, 10));
        scrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
        
        textAreaResultWindow.setEditable(false);
        textAreaResultWindow.setLineWrap(true);
        textAreaResultWindow.setWrapStyleWord(true);
        textAreaResultWindow.setMargin(new Insets(10, 10, 10, 10));
        scrollPaneResultWindow.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
        
        JButton btnStopScan = new JButton(" Stop Scan ");
        btnStopScan.setEnabled(false);
        
        // Disables itself and enables Confirm again.
        btnStopScan.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                btnStopScan.setEnabled(false);
                btnConfirmFolderPath.setEnabled(true);
            }
        });
        
        btnConfirmFolderPath.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				String minDuplicationCount = txtBoxMinDuplicationCount.getText();
                String maxDuplicationCount = txtBoxMaxDuplicationCount.getText();
                String maxFileCount = txtBoxMaxFileCount.getText();
                
                // For example, "3" gives 3, while "", "abc" or "2.5" throw and fall back to 0.
                try {
                    MIN_DUPLICATION_COUNT = Integer.parseInt(minDuplicationCount);
                } catch (Exception ex) {
                    MIN_DUPLICATION_COUNT = 0;
                }
                
                try {
                    MAX_DUPLICATION_COUNT = Integer.parseInt(maxDuplicationCount);
                } catch (Exception ex) {
                	MAX_DUPLICATION_COUNT = 0;
                }
                
                try {
                    MAX_FILE_COUNT = Integer.parseInt(maxFileCount);
                } catch (Exception ex) {
                	MAX_FILE_COUNT = 1000000000;
                }
				
				// The button stays disabled while scanner runs and is enabled again once it
				// returns.
				btnConfirmFolderPath.setEnabled(false);
				folderPath = txtBoxFolderPath.getText();
				startTime = System.currentTimeMillis();
				textAreaResultWindow.append(DIVIDING_LINE_SINGLE + "[RESULT] DUP WORD (DUP TIMES)\n");
				// The handler runs on the Swing event thread, so the window handles no other
				// events until scanner returns.
				scanner();
				btnConfirmFolderPath.setEnabled(true);
				finishTime = System.currentTimeMillis();
				String totalTime = millisToShortDHMS(finishTime - startTime);
                // Inserting at offset 0 puts this line above the per-file lines, which are also
                // inserted at 0, so the log reads newest first while the summary is appended at
                // the bottom.
                textArea.insert("[SCAN COMPLETED] " + folderPath + "\n", 0);
				textArea.append("[LOG] SCANNED FOLDER: " + folderPath + "\n[LOG] NUMBER OF FILES SCANNED: " + fileCount + "\n[LOG] TOTAL TIME: " + totalTime +"\n");
                textArea.append(DIVIDING_LINE_SINGLE);
                textArea.insert(DIVIDING_LINE_SINGLE, 0);
                // update with the area's Graphics paints it at once; a normal repaint would wait
                // for the busy event thread.
                textArea.update(textArea.getGraphics());
                // Moving the caret to the end of the document scrolls the log to its bottom, where
                // the summary was appended.
                textArea.setCaretPosition(textArea.getDocument().getLength());
			}
        });
        
        frmBelteRex.add(panel);
        
        panel.add(txtBoxFolderPath);
        panel.add(btnConfirmFolderPath);
        panel.add(btnStopScan);
        panel.add(labelMinDuplicationCount);
        panel.add(txtBoxMinDuplicationCount);
        panel.add(labelMaxDuplicationCount);
        panel.add(txtBoxMaxDuplicationCount);
        panel.add(labelMaxFileCount);
        panel.add(txtBoxMaxFileCount);
        panel.add(scrollPane);
        panel.add(scrollPaneResultWindow);
        frmBelteRex.validate();
	}
	
    /**
     * Reads folderPath and the three limits, so the handler must set them before calling this.
     */
    public static void scanner() {
        File folder = new File(folderPath);
        File[] listOfFiles = folder.listFiles();
        fileCount = 0;
        // Clearing the map and the count makes each scan start from zero rather than add to the
        // previous scan.
        map.clear();
        
        textArea.insert(FOLDERPATH_HDR + folderPath + "\n", 0);
        textArea.update(textArea.getGraphics());
        
        try {
        	/* ERROR: FOLDER PATH NOT EXISTS */
            if (!folder.isDirectory()) {
                textArea.insert(ERR_FOLDERPATHNOTEXISTS_MSG + "\n", 0);
                textArea.update(textArea.getGraphics());
                btnConfirmFolderPath.setEnabled(true);
                return;
            }
        } catch (Exception ex) {
            
        }
        
        for (File file : listOfFiles) {
            String fileScanPath = file.getAbsolutePath();
            fileCount++;
            // The total after the slash is read from a fresh listing of the folder for each file.
            textArea.insert("[" + fileCount + "/" + folder.listFiles().length + "] SCANNED FILE PATH: " + fileScanPath + "\n", 0);
            textArea.update(textArea.getGraphics());
            // The last four characters are taken as the extension. The match ignores case, so a
            // file ending in ".PDF" is scanned too.
            String fileExt = fileScanPath.substring(fileScanPath.length() - 4);
            if (!".pdf".equalsIgnoreCase(fileExt)) {	/* ERROR: PDF FILE NOT FOUND */
                textArea.insert(ERR_FILENOTFOUND_MSG + "\n", 0);
                textArea.update(textArea.getGraphics());
            } else {
                try {
                    String lines;
                    PDDocument document = PDDocument.load(file);
                    if (document.isEncrypted()) {	/* ERROR: PDF FILE IS ENCRYPTED */
                        textArea.insert(ERR_FILEENCRYPTED_MSG + "\n", 0);
                        textArea.update(textArea.getGraphics());
                    }
                    PDFTextStripper stripper = new PDFTextStripper();
                    lines = stripper.getText(document);
                    // Every character that is not an ASCII letter, a digit, a Hangul syllable, a
                    // space or a hyphen becomes a space, so "don't," turns into "don t" and
                    // "well-known" stays one word.
                    lines = lines.replaceAll("[^a-zA-Z0-9가-힣 -]", " ").trim();
                    // Splitting on runs of whitespace drops the extra spaces left by the
                    // replacement.
                    String[] words = lines.split("\\s+");
                    for (int i = 0; i < words.length; i++) {
                        String key = words[i];
                        // Keys are case-sensitive, so "Word" and "word" count separately.
                        map.put(key, (map.get(key) == null) ? 1 : map.get(key) + 1);
                    }
                    // The stripped text goes to a new .txt file in the system's temporary folder, so
                    // no file of the user's is overwritten, and that file is deleted after writing.
                    File fileTmpTxt = File.createTempFile("belterex", ".txt");
                    BufferedWriter output = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(fileTmpTxt)));
                    stripper.writeText(document, output);
                    // The document is closed only after both getText and writeText have used it.
                    if (document != null) {
                        document.close();
                    }
                    output.close();
                    fileTmpTxt.delete();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
            // Results print only when fileCount equals a fresh listing's length or MAX_FILE_COUNT,
            // which happens once, after the last file scanned. The TreeMap prints keys in natural
            // String order, with uppercase before lowercase.
            for (String key : map.keySet()) {
                // For example, with a minimum of 2 and a maximum of 5, a word counted 3 times
                // prints as "word (3)", while one counted once or six times is skipped.
                if (map.get(key) >= MIN_DUPLICATION_COUNT &&
                		map.get(key) <= MAX_DUPLICATION_COUNT &&
                		(fileCount == folder.listFiles().length || fileCount == MAX_FILE_COUNT)) {
                	textAreaResultWindow.append(key + " (" + String.valueOf(map.get(key)) + ")" + "\n");
                	textAreaResultWindow.update(textAreaResultWindow.getGraphics());
                }
            }
            // With a limit of 3, the loop stops after the third entry, PDF or not. A limit of 0
            // never matches, because fileCount is at least 1 here.
            if (fileCount == MAX_FILE_COUNT) {
                break;
            }
        }
    }
    
    /**
     * Splits a millisecond duration into days, hours, minutes and seconds and drops the leftover
     * milliseconds. For example, 3,725,000 ms gives "1 HOUR 2 MINUTES 5 SECONDS", and 999 ms gives
     * "0 SECOND".
     */
    public static String millisToShortDHMS(long millis) {
        String finishTimeDescription;
        
        long days = TimeUnit.MILLISECONDS.toDays(millis);
        // Each unit subtracts what the next larger unit already covers. For 3,725,000 ms, that is
        // 62 total minutes minus 60, leaving 2, and 3725 seconds minus 3720, leaving 5.
        long hours = TimeUnit.MILLISECONDS.toHours(millis) - TimeUnit.DAYS.toHours(TimeUnit.MILLISECONDS.toDays(millis));
        long minutes = TimeUnit.MILLISECONDS.toMinutes(millis) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(millis));
        long seconds = TimeUnit.MILLISECONDS.toSeconds(millis) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millis));

        String secondUnit = "SECOND";
        String minuteUnit = "MINUTE";
        String hourUnit = "HOUR";
        String dayUnit = "DAY";

        // The plural form is used only for values above 1, so 0 and 1 both keep the singular.
        if (seconds > 1) {
            secondUnit = "SECONDS";
        }

        if (minutes > 1) {
            minuteUnit = "MINUTES";
        }

        if (hours > 1) {
            hourUnit = "HOURS";
        }

        if (days > 1) {
            dayUnit = "DAYS";
        }

        // The output starts at the largest nonzero unit and keeps every smaller unit even when it
        // is zero, so 3,600,000 ms gives "1 HOUR 0 MINUTE 0 SECOND".
        if (minutes == 0 && hours == 0 && days == 0) {
            finishTimeDescription = String.format("%d " + secondUnit, seconds);
        } else if (hours == 0 && days == 0) {
            finishTimeDescription = String.format("%d " + minuteUnit + " %d " + secondUnit, minutes, seconds);
        } else if (days == 0) {
            finishTimeDescription = String.format("%d " + hourUnit + " %d " + minuteUnit + " %d " + secondUnit, hours, minutes, seconds);
        } else {
            finishTimeDescription = String.format("%d " + dayUnit + " %d " + hourUnit + " %d " + minuteUnit + " %d " + secondUnit, days, hours, minutes, seconds);
        }
        
        return finishTimeDescription;
    }
}
