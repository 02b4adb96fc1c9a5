/*
 * Exposes desktop automation to a host that talks to it only through setProperty and getProperty.
 * Each property constant either stores a parameter in a field or triggers an action that reads
 * fields stored earlier. The actions drive Word and Excel through Jacob COM calls and Internet
 * Explorer for viewing and printing. They drive OpenOffice through UNO to load, replace, save,
 * print and convert documents, and also cover URL download and upload, Oracle BLOB insert, update
 * and read over JDBC, and PDF encryption. COM handles, the static OpenOffice document and the URL
 * connection persist between calls, so an open or connect action must come before the actions that
 * use it.
 */
package my.com.calraren.util.icba9;

import com.artofsolving.jodconverter.DocumentConverter;
import com.artofsolving.jodconverter.openoffice.connection.OpenOfficeConnection;
import com.artofsolving.jodconverter.openoffice.connection.SocketOpenOfficeConnection;
import com.artofsolving.jodconverter.openoffice.converter.OpenOfficeDocumentConverter;
import com.jacob.activeX.ActiveXComponent;
import com.jacob.com.ComFailException;
import com.jacob.com.ComThread;
import com.jacob.com.Dispatch;
import com.jacob.com.Variant;
import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.PdfStamper;
import com.lowagie.text.pdf.PdfWriter;
import com.sun.net.ssl.internal.ssl.Provider;
import com.sun.star.awt.WindowEvent;
import com.sun.star.awt.XWindow;
import com.sun.star.awt.XWindowListener;
import com.sun.star.beans.PropertyValue;
import com.sun.star.frame.XComponentLoader;
import com.sun.star.frame.XController;
import com.sun.star.frame.XDesktop;
import com.sun.star.frame.XFrame;
import com.sun.star.frame.XModel;
import com.sun.star.frame.XStorable;
import com.sun.star.lang.EventObject;
import com.sun.star.lang.XComponent;
import com.sun.star.lang.XMultiComponentFactory;
import com.sun.star.text.XTextDocument;
import com.sun.star.uno.UnoRuntime;
import com.sun.star.uno.XComponentContext;
import com.sun.star.util.XCloseable;
import com.sun.star.util.XReplaceDescriptor;
import com.sun.star.util.XReplaceable;
import com.sun.star.util.XSearchDescriptor;
import com.sun.star.view.XPrintable;

import java.awt.FileDialog;
import java.awt.Frame;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.URL;
import java.net.URLConnection;
import java.security.Security;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.List;
import java.util.MissingResourceException;
import java.util.Properties;
import java.util.ResourceBundle;
import java.util.prefs.BackingStoreException;

import javax.swing.JFileChooser;
import javax.swing.JPanel;

import ooo.connector.BootstrapSocketConnector;
import ooo.connector.server.OOoServer;

import oracle.forms.properties.ID;
import oracle.forms.ui.VBean;
import oracle.jdbc.driver.OracleResultSet;
import oracle.sql.BLOB;

/**
 * Actions are picked in setProperty and getProperty by comparing the id argument by reference with
 * the constants below. An id that neither method lists falls through to the superclass
 * implementation.
 */
public class FileUtil extends VBean {
    private final String VERSION = "FileUtil - BASE VERSION 3.5 - Support Jacob 1.9";
    
	private static final long serialVersionUID = 1L;
	/**
	 * setProperty maps each Word constant to one Word method. WORDKEY only stores the search text,
	 * which WORDREPLACETEXT and SEARCHANDREPLACE later read, so it must be set before either of
	 * them.
	 */
	public static final ID WORDCREATENEW = ID.registerProperty("createnew");
	public static final ID WORDOPEN = ID.registerProperty("openword");
	public static final ID WORDKEY = ID.registerProperty("key");
	public static final ID WORDINSERTTEXT = ID.registerProperty("inserttext");
	public static final ID WORDREPLACETEXT = ID.registerProperty("replacetext");
	public static final ID WORDPRINT = ID.registerProperty("print");
	public static final ID WORDSAVE = ID.registerProperty("saveword");
	public static final ID WORDCLOSE = ID.registerProperty("closeword");
	public static final ID WORDDISPLAY = ID.registerProperty("worddisplay");
	public static final ID WORDPRINTDIALOG = ID
			.registerProperty("wordprintdialog");
	public static final ID WORDSETPASS = ID.registerProperty("wordsetpass");
	public static final ID WORDPROTECT = ID.registerProperty("wordprotect");
	public static final ID WORDUNPROTECT = ID.registerProperty("wordunprotect");

	/**
	 * EXCELCELL and EXCELSHEET only store a cell reference or a sheet name. EXCELINSERTVALUE,
	 * EXCELINSERTFORMULA, EXCELINSERTFORMAT and EXCELSETWIDTH apply their value to the stored
	 * cell, so EXCELCELL has to come first.
	 */
	public static final ID EXCELCREATENEW = ID
			.registerProperty("excelcreatenew");
	public static final ID EXCELOPEN = ID.registerProperty("excelopen");
	public static final ID EXCELCELL = ID.registerProperty("excelcell");
	public static final ID EXCELINSERTVALUE = ID
			.registerProperty("excelinsertvalue");
	public static final ID EXCELINSERTFORMULA = ID
			.registerProperty("excelinsertformula");
	public static final ID EXCELINSERTFORMAT = ID
			.registerProperty("excelinsertformat");
	public static final ID EXCELPRINT = ID.registerProperty("excelprint");
	public static final ID EXCELSAVE = ID.registerProperty("excelsave");
	public static final ID EXCELCLOSE = ID.registerProperty("excelclose");
	public static final ID EXCELDISPLAY = ID.registerProperty("exceldisplay");
	public static final ID EXCELSHEET = ID.registerProperty("excelsheet");

	/**
	 * Read through getProperty, this combines fileName, sheetName and cell from FILENAME,
	 * EXCELSHEET and EXCELCELL, so all three must be set before the read.
	 */
	public static final ID EXCELREADVALUE = ID.registerProperty("excelreadvalue");

	/**
	 * Stores fileName, which only the Excel read in getProperty uses.
	 */
	public static final ID FILENAME = ID.registerProperty("filename");

	/**
	 * OPENIE opens its value in Internet Explorer. OPENALL picks Word, Excel or Internet Explorer
	 * from the file extension.
	 */
	public static final ID OPENIE = ID.registerProperty("openie");

	/**
	 * The value is a local HTML path that is rewritten in place by addPageBreakInHTML.
	 */
	public static final ID OPENALL = ID.registerProperty("openall");
	public static final ID ADDPAGEBREAKINHTML = ID
			.registerProperty("addpagebreakinhtml");

	/**
	 * Applies the value as a column width to the cell range stored by EXCELCELL.
	 */
	public static final ID EXCELSETWIDTH = ID.registerProperty("excelsetwidth");

	/**
	 * CHECKFILENAME stores the path that the FILECREATE, FILEEXIST and FILESIZE getters and the
	 * READMICR getter act on. FILEDELETE takes its path from its own value instead.
	 */
	public static final ID CHECKFILENAME = ID.registerProperty("checkfilename");
	public static final ID FILECREATE = ID.registerProperty("filecreate");
	public static final ID FILEEXIST = ID.registerProperty("fileexist");
	public static final ID FILESIZE = ID.registerProperty("filesize");
	public static final ID FILEDELETE = ID.registerProperty("filedelete");

	/**
	 * DOWNLOADFILENAME stores a URL. The CONNECTURL getter opens a connection to it, and
	 * SAVEDOWNLOAD then writes that connection's content to the local path given as its value.
	 */
	public static final ID DOWNLOADFILENAME = ID
			.registerProperty("downloadfilename");
	public static final ID CONNECTURL = ID.registerProperty("connecturl");
	public static final ID SAVEDOWNLOAD = ID.registerProperty("savedownload");

	/**
	 * UPLOADURL, UPLOADFILENAME and SFPATH only store values. UPLOAD ignores its own value and
	 * sends the stored file to the stored URL.
	 */
	public static final ID UPLOADURL = ID.registerProperty("uploadurl");
	public static final ID UPLOADFILENAME = ID
			.registerProperty("uploadfilename");
	public static final ID UPLOAD = ID.registerProperty("upload");
	public static final ID SFPATH = ID.registerProperty("sfpath");

	/**
	 * A getter that returns the first line of the file stored by CHECKFILENAME.
	 */
	public static final ID READMICR = ID.registerProperty("readmicr");

	/**
	 * A getter that shows a folder chooser and returns the chosen path, or an empty string on
	 * cancel.
	 */
	public static final ID CHOOSEFOLDER = ID.registerProperty("choosefolder");

	/**
	 * The connection settings and table, column and file names are stored one by one.
	 * BLOBINSERTDB, BLOBUPDATEDB and BLOBREADDB then pass all of them at once to the matching BLOB
	 * method.
	 */
	public static final ID BLOBDBUSER = ID.registerProperty("blobdbuser");
	public static final ID BLOBDBPWD = ID.registerProperty("blobdbpwd");
	public static final ID BLOBDBROLE = ID.registerProperty("blobdbrole");
	public static final ID BLOBDBURL = ID.registerProperty("blobdburl");
	public static final ID BLOBINPUTFILE = ID.registerProperty("blobinputfile");
	public static final ID BLOBOUTPUTFILE = ID
			.registerProperty("bloboutputfile");
	public static final ID BLOBDBTABLE = ID.registerProperty("blobdbtable");
	public static final ID BLOBDBCOLUMN = ID.registerProperty("blobdbcolumn");
	/**
	 * BLOBPRIMARYKEY_n writes a column name into slot 0 of primaryKeyVal_n. The matching
	 * BLOBPRIMARYKEYVAL_n writes the value into slot 1.
	 */
	public static final ID BLOBPRIMARYKEY_1 = ID
			.registerProperty("blobprimarykey_1");
	public static final ID BLOBPRIMARYKEY_2 = ID
			.registerProperty("blobprimarykey_2");
	public static final ID BLOBPRIMARYKEY_3 = ID
			.registerProperty("blobprimarykey_3");
	public static final ID BLOBPRIMARYKEY_4 = ID
			.registerProperty("blobprimarykey_4");
	public static final ID BLOBPRIMARYKEY_5 = ID
			.registerProperty("blobprimarykey_5");
	public static final ID BLOBPRIMARYKEY_6 = ID
			.registerProperty("blobprimarykey_6");
	public static final ID BLOBPRIMARYKEY_7 = ID
			.registerProperty("blobprimarykey_7");
	public static final ID BLOBPRIMARYKEY_8 = ID
			.registerProperty("blobprimarykey_8");
	public static final ID BLOBPRIMARYKEY_9 = ID
			.registerProperty("blobprimarykey_9");
	public static final ID BLOBPRIMARYKEYVAL_1 = ID
			.registerProperty("blobprimarykeyval_1");
	public static final ID BLOBPRIMARYKEYVAL_2 = ID
			.registerProperty("blobprimarykeyval_2");
	public static final ID BLOBPRIMARYKEYVAL_3 = ID
			.registerProperty("blobprimarykeyval_3");
	public static final ID BLOBPRIMARYKEYVAL_4 = ID
			.registerProperty("blobprimarykeyval_4");
	public static final ID BLOBPRIMARYKEYVAL_5 = ID
			.registerProperty("blobprimarykeyval_5");
	public static final ID BLOBPRIMARYKEYVAL_6 = ID
			.registerProperty("blobprimarykeyval_6");
	public static final ID BLOBPRIMARYKEYVAL_7 = ID
			.registerProperty("blobprimarykeyval_7");
	public static final ID BLOBPRIMARYKEYVAL_8 = ID
			.registerProperty("blobprimarykeyval_8");
	public static final ID BLOBPRIMARYKEYVAL_9 = ID
			.registerProperty("blobprimarykeyval_9");
	public static final ID BLOBVALUES = ID.registerProperty("blobvalues");
	public static final ID BLOBINSERTDB = ID.registerProperty("blobinsertdb");
	public static final ID BLOBUPDATEDB = ID.registerProperty("blobupdatedb");
	public static final ID BLOBREADDB = ID.registerProperty("blobreaddb");

	/**
	 * The value is a text file path. createLineFormatedF writes a reformatted copy of it next to
	 * the original.
	 */
	public static final ID REFORMATNOVERWRITE = ID
			.registerProperty("reformatnoverwrite");
	
    /**
     * Filled by the constructor from PrintUtil.properties in tempFolder. When it is still empty
     * after that, the settings come from the PrintUtil resource bundle on the classpath instead.
     */
    private Properties props = new Properties();
    /**
     * Ends with a backslash because file names are appended to it directly, e.g. tempFolder +
     * "PrintUtil.properties".
     */
    private String tempFolder = "c:\\ICBA\\TMP\\";
    /**
     * openICBA10 uses this both as the location of icba.bat and as the argument passed to it, so
     * it keeps its trailing backslash.
     */
    private String icba10Folder = "c:\\Client\\";
    
	/**
	 * A getter that shows an open-file dialog and returns directory plus file name.
	 */
	public static final ID CHOOSEFILE = ID.registerProperty("choosefile");

	/**
	 * Launches the batch script in icba10Folder; the value is ignored.
	 */
	public static final ID OPENICBA10 = ID.registerProperty("openicba10");

	// Word related component
	private ActiveXComponent msWordApp;
	/**
	 * The dispatch behind msWordApp. createNewDoc and openWordDoc set it, and WordPrintDialog sets
	 * its Visible property.
	 */
	private Object msWordAppobj;
	private Object documents;
	/**
	 * The single Word document that save, print, protect, unprotect and close act on. Each create
	 * or open replaces it, so only the most recent document is reachable.
	 */
	private Object document;
	private Object selection;
	private Object find;
	/**
	 * Read only when Word is started by createNewDoc or openWordDoc, so changing it affects the
	 * next start and not a running instance.
	 */
	private boolean isVisible = true;
	/**
	 * Search text for replaceText and SearchAndReplace, set through WORDKEY.
	 */
	private String key = "";
	/**
	 * A non-empty value makes openWordDoc and saveWordFile protect and unprotect the document with
	 * it. The default empty string turns that off.
	 */
	private String password = "";

	// Excel related component
	private ActiveXComponent xl;
	/**
	 * The dispatch behind xl. Its Visible property is set from isExcelVisible.
	 */
	private Object xlObj;
	private Object workbooks;
	private Object workbook;
	/**
	 * The sheet that every cell write and excelPrint use. It is the active sheet after a create or
	 * open, or the named sheet after excelReadValue.
	 */
	private Object sheet;
	private boolean isExcelVisible = true;
	/**
	 * A range reference such as "B3" or "A1:C4", stored by EXCELCELL and passed to the Range
	 * lookup.
	 */
	private String cell;
	private Object sheets;
	private String sheetName;

	private String fileName;

	// IE related component
	private ActiveXComponent ie;

	private String checkFileName = "";

	// Download related component
	private String downloadFileName;

	/**
	 * Holds the last connection opened by connectURLFile. getFromMemory and saveDownloadAs both
	 * read it, so they need a successful connect first.
	 */
	private URLConnection con;

	// Upload file related component
	private String targetURL;
	private String uploadFileName;
	private String serverFileStorePath;

	// Blob related component
	private static final String DBDRIVER = "oracle.jdbc.driver.OracleDriver";
	/**
	 * setDbUrl prepends this to the stored value, so BLOBDBURL carries only the part after the
	 * '@'.
	 */
	private static final String DBURL = "jdbc:oracle:thin:@";
	private String user;
	private String pwd;
	private String role;
	private String dbUrl;
	private String inputFile;
	private String outputFile;
	private String table;
	private String column;
	private Connection conn;
	/**
	 * Slot 0 holds a key column name and slot 1 its value. isEmpty counts a pair as present as
	 * soon as either slot is non-null, and the pair is then used in the generated SQL.
	 */
	private String[] primaryKeyVal_1 = new String[2];
	private String[] primaryKeyVal_2 = new String[2];
	private String[] primaryKeyVal_3 = new String[2];
	private String[] primaryKeyVal_4 = new String[2];
	private String[] primaryKeyVal_5 = new String[2];
	private String[] primaryKeyVal_6 = new String[2];
	private String[] primaryKeyVal_7 = new String[2];
	private String[] primaryKeyVal_8 = new String[2];
	private String[] primaryKeyVal_9 = new String[2];
	private String values;
	/**
	 * Shared by the three BLOB methods; each call replaces it and closes it in its finally block.
	 */
	private Statement stmt;

	// PrintUtil properties
	private boolean directPrinting = false;
	/**
	 * Selects the branch in connectURLFile that sets the trust store system properties before
	 * connecting.
	 */
	private boolean sslEnable = false;
	/**
	 * A folder prefix; connectURLFile appends "client_keystore" to it to form the trust store
	 * path.
	 */
	private String sslCertLocation = null;
    /**
     * Static, so all instances share the most recently loaded OpenOffice document. DocumentLoader
     * sets it, and the search, save, print, display and close methods read it.
     */
    private static XTextDocument xTextDocument;
    
    /**
     * DOCUMENTHIDDEN stores isHidden for later loads and saves. DOCUMENTLOADER loads a path.
     * SEARCHANDREPLACE uses the stored key as search text. DOCUMENTPRINTER and DOCUMENTCLOSER
     * ignore their value.
     */
    public static final ID DOCUMENTHIDDEN = ID.registerProperty("documenthidden");
    public static final ID DOCUMENTLOADER = ID.registerProperty("documentloader");
    public static final ID DOCUMENTDISPLAY = ID.registerProperty("documentdisplay");
    public static final ID SEARCHANDREPLACE = ID.registerProperty("searchandreplace");
    public static final ID DOCUMENTSAVER = ID.registerProperty("documentsaver");
    public static final ID DOCUMENTPRINTER = ID.registerProperty("documentprinter");
    public static final ID DOCUMENTCLOSER = ID.registerProperty("documentcloser");
    /**
     * A registry key read under HKEY_LOCAL_MACHINE by the constructor. Its value becomes
     * oooExeFolder.
     */
    private String oooExeRegistry = "SOFTWARE\\OpenOffice.org\\UNO\\InstallPath";
    /**
     * Stays empty when the registry lookup fails, and getDesktop and ConvertPDF then bootstrap
     * from an empty folder path.
     */
    private String oooExeFolder = "";
    /**
     * Passed as the Hidden load and store option, so true keeps OpenOffice windows out of sight.
     */
    private boolean isHidden = true;
    
    /**
     * A getter returning msoExistence, which the constructor computes once.
     */
    public static final ID MSOAVAILABILITY = ID.registerProperty("msoavailability");
    private String msoRegistry = "Word.Document\\CurVer";
    /**
     * True when the constructor found msoRegistry under HKEY_CLASSES_ROOT.
     */
    private boolean msoExistence;
    
    /**
     * SOURCEPDF and DESTINATIONPDF store paths. ENCRYPTPDF uses both, with its own value as the
     * password.
     */
    public static final ID SOURCEPDF = ID.registerProperty("sourcepdf");
    public static final ID DESTINATIONPDF = ID.registerProperty("destinationpdf");
    public static final ID ENCRYPTPDF = ID.registerProperty("encryptpdf");
    private String sourcePDF, destinationPDF;
    
    /**
     * CONVERTPDF takes the source file as its value and the destination from DESTINATIONPDF.
     * CLOSEOOCONNECTION ends the bootstrap connection that CONVERTPDF leaves open.
     */
    public static final ID CONVERTPDF = ID.registerProperty("convertpdf");
    public static final ID CLOSEOOCONNECTION = ID.registerProperty("closeooconnection");
    
    /**
     * Set by each ConvertPDF call, so CloseOoConnection only disconnects the most recent one.
     */
    private BootstrapSocketConnector bootstrapSocketConnector = null;
    
    /**
     * CONTENTTOWRITE stores text and WRITEFILE writes it to the path given as its value, so the
     * content must be set first.
     */
    public static final ID WRITEFILE = ID.registerProperty("writefile");
    public static final ID CONTENTTOWRITE = ID.registerProperty("contenttowrite");
    /**
     * Loaded by the constructor and printed there. writeFile reloads its own copy rather than
     * reading this field.
     */
    private String encodingCode = null;
    /**
     * Persists after writeFile, so repeated WRITEFILE calls write the same text until
     * CONTENTTOWRITE replaces it.
     */
    private String contentToWrite;
    
	/**
	 * Settings load first, then registry lookups, then a dump of every result to standard output.
	 * None of these steps throws out of the constructor; a failure only logs and leaves the
	 * defaults.
	 */
	public FileUtil() {
	    System.out.println("FileUtil Version :" + VERSION);
        // try-with-resources closes the stream even when load fails partway. A missing file only
        // logs, leaving props empty.
        try (FileInputStream in = new FileInputStream(tempFolder + "PrintUtil.properties")) {
	        props.load(in);
        }catch(IOException e){
            System.err.println("FileUtil - Local Properties file is not found. ");
        }
        // A local file with at least one entry takes precedence entirely. The bundle is read only
        // when that file was missing or empty.
        if (!props.isEmpty()) {
            // All four keys must be present in whichever source is used, because each value is
            // trimmed without a null check.
            directPrinting = stringToBoolean(props.getProperty("directPrinting").trim());
            sslEnable = stringToBoolean(props.getProperty("sslEnable").trim());
            sslCertLocation = props.getProperty("sslCertLocation").trim();
            encodingCode = props.getProperty("encodingCode").trim();
        }else{
            try{
                ResourceBundle rb = ResourceBundle.getBundle("PrintUtil");
                directPrinting = stringToBoolean(rb.getString("directPrinting").trim());
                sslEnable = stringToBoolean(rb.getString("sslEnable").trim());
                sslCertLocation = rb.getString("sslCertLocation").trim();
                encodingCode = rb.getString("encodingCode").trim();
            }catch (MissingResourceException e){
                System.err.println("FileUtil - Main Properties file is not found. ");
            }
        }
        // If the first lookup throws, neither field is set. If only the second throws,
        // msoExistence keeps its result and oooExeFolder stays empty.
        try{
            // 0x80000000 = HKEY_CLASSES_ROOT, 0x80000002 = HKEY_LOCAL_MACHINE
            msoExistence = Registry.getRegistry().existence(0x80000000, msoRegistry, "");
            oooExeFolder = Registry.getRegistry().get(0x80000002, oooExeRegistry, "");
        }catch(BackingStoreException e){
            System.err.println("FileUtil -  Registry for OpenOffice.org is not found. ");
        }   
	    
        System.out.println("FileUtil -<--- Read from Properties File--->");
        System.out.println("FileUtil - directPrinting\t\t: " + directPrinting);
        System.out.println("FileUtil - sslEnable\t\t\t: " + sslEnable);
        System.out.println("FileUtil - sslCertLocation\t\t: " + sslCertLocation);
        System.out.println("FileUtil - oooExeRegistry\t\t: " + oooExeRegistry);
        System.out.println("FileUtil - oooExeFolder\t\t\t: " + oooExeFolder);
        System.out.println("FileUtil - msoRegistry\t\t\t: " + msoRegistry);
        System.out.println("FileUtil - msoExistence\t\t\t: " + msoExistence);
        System.out.println("FileUtil - encodingCode\t\t\t: " + encodingCode);
	}

    /**
     * Read only a single line
     */
    public String readMicrFirstLine() {
        // Reads from checkFileName, so CHECKFILENAME must be set first. The result is null when
        // the file has no lines, does not exist or cannot be read, and both failures only log.
        System.out.println("FileUtil - Reading Single Line");
        String line = null;
        try {
            BufferedReader bufferedReader = new BufferedReader(new FileReader(checkFileName));
            line = bufferedReader.readLine();
            bufferedReader.close();
        }
        catch (FileNotFoundException e) {
            System.err.println("FileUtil -Micr File doesnt exist");
        }
        catch (IOException e) {
            System.err.println("FileUtil -Failed to get MICR file first line");
        }
        System.out.println("FileUtil - Finish Reading Single Line");
        System.out.println("FileUtil - String returned " + line);
        return line;
    }
 
    public String getVersion() {
        return VERSION;
    }
    
	/**
	 * Set The URL download file
	 */
	public void setDownloadFileName(String fileName) {
		downloadFileName = fileName;
		System.out.println("FileUtil - setDownloadFileName()");
	}

	/**
	 * Connect to a URL file for download
	 */
	public boolean connectURLFile(String urlFileName) {
	    // Both branches set up the connection the same way. The SSL branch first sets process-wide
	    // trust store properties and registers a provider, which then apply to every later HTTPS
	    // connection in the JVM.
	    System.out.println("FileUtil -Downloaded File :" + urlFileName);
        if (!sslEnable) {
            try {
                URL url = new URL(urlFileName);
                con = url.openConnection();
                con.setUseCaches(false);
                con.setDoOutput(true);
                con.setDoInput(true);
                System.out.println("FileUtil - connectURLFile()");
                return true;
            } catch (IOException e) {
                System.out.println("FileUtil - connectURLFile() - error " + e.toString());            
                return false;
            }	    
        } else {
            try {
                URL url = new URL(urlFileName);
                // The trust store path is sslCertLocation followed directly by "client_keystore",
                // so the setting must end with a path separator.
                System.setProperty("javax.net.ssl.trustStore", sslCertLocation + "client_keystore");
                System.setProperty("javax.net.ssl.trustStorePassword", "changeit");
                Security.addProvider(new Provider());     
                con = url.openConnection();
                con.setUseCaches(false);
                con.setDoOutput(true);
                con.setDoInput(true);
                System.out.println("FileUtil - connectURLFile()");
                return true;
            } catch (IOException e) {
                System.err.println("FileUtil - connectURLFile() - error.");
                System.err.println("FileUtil - Error\t\t:" + e.toString());
                return false;
            }
        }
	}
    
    /**
     * Only "0" and "false" in any letter case, after trimming, give false. Everything else gives
     * true, e.g. " FALSE " gives false while "1", "no" and "off" give true. A null argument throws
     * NullPointerException.
     */
    public static final boolean stringToBoolean(String str){
        if ( str.trim().equals( "0" ) ) return false;
        str = str.trim().toLowerCase();
        if ( str.equals( "false" ) ) return false;
        else return true;
    }
	
    /**
     * Returns the stream of the connection stored by connectURLFile, which must have run first.
     */
    public InputStream getFromMemory() throws IOException {
        return con.getInputStream();
    }
    
	/**
	 * Download the file and saveas to local
	 */
	public void saveDownloadAs(String fileName) {
	    // Skips the download when the local file exists and its timestamp equals the server's
	    // Last-Modified value, so an unchanged resource is fetched only once.
	    if (!directPrinting) {
            try {
                File file = new File(fileName);
                // Download only if the local copy is missing or its timestamp differs
                if ((file.exists()) && (con.getLastModified() == file.lastModified())) {
                    System.out.println("FileUtil - saveDownloadAs()");
                } else {
                    // Copies one byte per read call until the stream reports -1.
                    InputStream in = con.getInputStream();            
                    FileOutputStream fos = new FileOutputStream(fileName);
                    int b;        
                    while ((b=in.read()) != -1) {
                        fos.write(b);
                    }
                    fos.close();
                    in.close();
                    // Stamping the local file with the server time is what lets the equality check
                    // match on the next call. A SecurityException here is caught separately after
                    // the content has already been written.
                    file.setLastModified(con.getLastModified());
                    System.out.println("FileUtil - saveDownloadAs(): New file downloaded.");
                }    
            }catch(IOException e){
                System.err.println("FileUtil - saveDownloadAs() - error.");
                System.err.println("FileUtil - Error\t\t:" + e.toString());
            }catch(SecurityException e){
                System.err.println("FileUtil - saveDownloadAs() - Cannot perform setLastModified() Permission error.");
                System.err.println("FileUtil - Error\t\t:" + e.toString());
            }	        
	    } else {
	        System.out.println("FileUtil - File is not downloaded");	        
	    }
	}

	/**
	 * Open a local file with the given application
	 */
	public void accessLocalFile(String strApp, String strFile) {
		// The command is passed as an array, so strFile reaches the program as one argument even
		// if it contains spaces. The process is started and not waited for.
		System.out.println("FileUtil - Access the pdf file\t\t:" + strFile);
		String[] strCmd = { strApp, strFile };

		try {
			Runtime.getRuntime().exec(strCmd);
		} catch (IOException ioEx) {
			System.err.println("FileUtil - accessLocalFile() Error\t\t:"
					+ ioEx.toString());
		}
	}

	/**
	 * Excel creation
	 */
	public void excelCreateNew(String fileName) {
		// Starts a new Excel instance each time and overwrites the previous xl, workbook and sheet
		// handles.
		xl = new ActiveXComponent("Excel.Application");
		xlObj = xl.getObject();

		try {
			xl.setProperty("Visible", new Variant(isExcelVisible));
			workbooks = xl.getProperty("Workbooks").toDispatch();
			// "Add" is read as a property of Workbooks, which creates an empty workbook. The sheet
			// cached from its ActiveSheet is the one every later cell write uses.
			workbook = Dispatch.get((Dispatch) workbooks, "Add").toDispatch();
			sheet = Dispatch.get((Dispatch) workbook, "ActiveSheet")
					.toDispatch();
			File file = new File(fileName);
			// Removes any existing file at that path, so a later excelSaveFile to the same name
			// does not meet an existing file.
			file.delete();
			ComThread.InitMTA();
			System.out.println("FileUtil - excelCreateNew() - fileName\t\t: "
					+ fileName);
		} catch (Exception e) {
			System.err.println("FileUtil - Error\t\t:" + e.toString());
		}

	}

	/**
	 * Excel open file
	 */
	public void excelOpenFile(String filename) {
		// Has no try block, so a COM failure such as a missing file propagates out of setProperty
		// to the host.
		xl = new ActiveXComponent("Excel.Application");
		xlObj = xl.getObject();

		Dispatch.put((Dispatch) xlObj, "Visible", new Variant(isExcelVisible));
		// cache the workbook object
		workbooks = xl.getProperty("Workbooks").toDispatch();
		// The workbook's active sheet after opening becomes the target of cell writes and
		// excelPrint.
		workbook = Dispatch.call((Dispatch) workbooks, "Open", filename)
				.toDispatch();
		sheet = Dispatch.get((Dispatch) workbook, "ActiveSheet").toDispatch();
		System.out.println("FileUtil - excelOpenFile()");
	}

	/**
	 * Insert the value into the cell
	 */
	public void excelInsertValue(String cell, String value) {
		// Range is fetched as a property with the cell string as its argument. The cell must be
		// set and a workbook open, or sheet is null and the cast throws.
		Object obj = Dispatch.invoke(
				(Dispatch) sheet,
				"Range",
				Dispatch.Get,
				new Object[] { cell },
				new int[1]).toDispatch();
		Dispatch.put((Dispatch) obj, "Value", value);
	}

	/**
	 * Read value from the cell
	 */
	public String excelReadValue(String filename, String sheetName, String cellLoc) {
		// Starts its own Excel instance, opens filename, selects sheetName and reads one cell. It
		// then quits Excel through excelCloseL and returns the value as text, or null if any
		// runtime exception occurs.
		Variant value = null;
		String result = null;
		try {
			xl = new ActiveXComponent("Excel.Application");
			xlObj = xl.getObject();

			Dispatch.put((Dispatch) xlObj, "Visible", new Variant(isExcelVisible));
			workbooks = xl.getProperty("Workbooks").toDispatch();
			// This overwrites workbook and sheet, so any workbook opened earlier with
			// excelOpenFile loses its cached handles.
			workbook = Dispatch.invoke(
					(Dispatch) workbooks,
					"Open",
					Dispatch.Get,
					new Object[] { filename },
					new int[0]).toDispatch();
			sheets = Dispatch.get((Dispatch) workbook, "Sheets").toDispatch();
			// Sheets.Item takes the sheet's name here, e.g. "Sheet1", as set by EXCELSHEET.
			sheet  = Dispatch.invoke(
					(Dispatch) sheets,
					"Item",
					Dispatch.Get,
					new Object[] { sheetName },
					new int[0]).toDispatch();
			Object cell = Dispatch.invoke(
					(Dispatch) sheet,
					"Range",
					Dispatch.Get,
					new Object[] { cellLoc }, new int[1]).toDispatch();
			// The cell's Value comes back as a Variant and is turned into text with toString
			// below.
			value = Dispatch.get((Dispatch) cell, "Value");
			((Dispatch) xlObj).safeRelease();
			result = value.toString();
			System.out.println("FileUtil - excelReadValue(): filename = " + filename);
			System.out.println("FileUtil - excelReadValue(): sheetname = " + sheetName);
			System.out.println("FileUtil - excelReadValue(): cell = " + cellLoc);
			System.out.println("FileUtil - excelReadValue(): value = " + value);
			// Closes without saving and quits Excel. A failure in close propagates into the
			// RuntimeException catch below, and result keeps the value already read.
			excelCloseL();
		}catch(RuntimeException ex){
			System.err.println("FileUtil - excelReadValue(): Unable to read from Excel Process...");
			System.err.println("FileUtil - excelReadValue(): " + ex.toString());
		}
		return result;
	}

	/**
	 * Insert the formula into the cell
	 */
	public void excelInsertFormula(String cell, String formula) {
		// Setting Formula lets Excel evaluate the text, e.g. "=SUM(A1:A3)", instead of storing it
		// as a literal.
		Object obj = Dispatch.invoke(
				(Dispatch) sheet,
				"Range",
				Dispatch.Get,
				new Object[] { cell },
				new int[1]).toDispatch();
		Dispatch.put((Dispatch) obj, "Formula", formula);
	}

	/**
	 * Insert the format into the cell
	 */
	public void excelInsertFormat(String cell, String format) {
		// NumberFormatLocal takes the format string in the user's locale notation, applied to the
		// stored cell range.
		Object obj = Dispatch.invoke(
				(Dispatch) sheet,
				"Range",
				Dispatch.Get,
				new Object[] { cell },
				new int[1]).toDispatch();
		Dispatch.put((Dispatch) obj, "NumberFormatLocal", new Variant(format));
	}

	/**
	 * Excel saveas file
	 */
	public void excelSaveFile(String filename) {
		// SaveAs on the cached workbook. Saving to the path used in excelCreateNew works because
		// that file was deleted there.
		Dispatch.call((Dispatch) workbook, "SaveAs", filename);
		System.out.println("FileUtil - excelSaveFile()");
	}

	/**
	 * Excel set the width
	 */
	public void excelSetWidth(String cell, String width) {
		// The width arrives as a string and is passed to ColumnWidth unchanged.
		Object cells = Dispatch.invoke(
				(Dispatch) sheet,
				"Range",
				Dispatch.Get,
				new Object[] { cell },
				new int[1]).toDispatch();
		Dispatch.put((Dispatch) cells, "ColumnWidth", width);

	}

	/**
	 * Excel close the object
	 */
	public void excelClose() {
		// Closes the workbook without saving (false), quits Excel and releases the COM thread. A
		// ComFailException means Excel already went away and is only logged.
		try {
			Variant cls = new Variant(false);
			// Unsaved changes are discarded, so excelSaveFile must run before this.
			Dispatch.call((Dispatch) workbook, "Close", cls);

			xl.invoke("Quit", new Variant[] {});
			ComThread.Release();
			System.out.println("FileUtil - excelClose()");
		} catch (ComFailException cfe) {
			System.out.println("FileUtil.excelClose(), MS Excel is already closed!");
		}
	}
    
    /**
     * Does the same as excelClose without a catch, so a COM failure propagates to the caller;
     * excelReadValue relies on that.
     */
    public void excelCloseL() {
        Variant cls = new Variant(false);
        Dispatch.call((Dispatch) workbook, "Close", cls);
        xl.invoke("Quit", new Variant[] {});
        ComThread.Release();
        System.out.println("FileUtil - excelClose()");
    }    

	/**
	 * Excel print
	 */
	public void excelPrint() {
		// Prints the cached sheet with Excel's default printer and settings.
		Dispatch.call((Dispatch) sheet, "PrintOut");
		System.out.println("FileUtil - excelPrint()");

	}

	/**
	 * Word create new doc
	 */
	public void createNewDoc(String fileName) {
		// Initialises the COM thread as MTA before the Word component is created. closeWord
		// releases it again.
		ComThread.InitMTA();

		msWordApp = new ActiveXComponent("Word.Application");
		msWordAppobj = msWordApp.getObject();
		Dispatch.put((Dispatch) msWordAppobj, "Visible", new Variant(isVisible));
		documents = msWordApp.getProperty("Documents").toDispatch();
		document = Dispatch.call((Dispatch) documents, "Add").toDispatch();

		// The new document is saved at once, so later saves and closes act on a file that already
		// exists at fileName.
		Dispatch.call((Dispatch) document, "SaveAs", fileName, new Variant(0));
		System.out.println("FileUtil - createNewDoc()");
	}

	/**
	 * Word open file
	 */
	public void openWordDoc(String template) {
		// Starts a new Word instance and opens template. Its document replaces the cached one, and
		// any earlier document handle is dropped.
		ComThread.InitMTA();
		msWordApp = new ActiveXComponent("Word.Application");
		msWordAppobj = msWordApp.getObject();
		Dispatch.put((Dispatch) msWordAppobj, "Visible", new Variant(isVisible));
		// Cache the word object
		documents = msWordApp.getProperty("Documents").toDispatch();
		document = Dispatch.call((Dispatch) documents, "Open", template).toDispatch();
		// With a password set, save (which protects) and then unprotect for editing
		if (!password.equals("")){
		    // saveWordFile writes back to the template path itself, so opening with a password set
		    // overwrites the template with a protected copy.
		    saveWordFile(template);
			unprotectWordDoc();
		}
		System.out.println("FileUtil - openWordDoc()");
        // Logged so the value that closeWord later waits on can be seen.
        System.out.println("FileUtil - BackGroundPrintingStatus\t: " + msWordApp.getProperty("BackGroundPrintingStatus"));

	}

	/**
	 * Opens fileName in a new Internet Explorer instance and prints it once loaded. Internet
	 * Explorer is quit only when an exception occurs.
	 */
	public void htmlPrint(String fileName) {
		ActiveXComponent html = new ActiveXComponent(
				"InternetExplorer.Application");
		int readyStatus = 0;

		try {
			Dispatch.call(html, "Navigate2", fileName);

			// The loop polls without a pause and only ends once ReadyState reads 4.
			while (readyStatus != 4) {
				readyStatus = html.getProperty("ReadyState").toInt();
			}

			Dispatch.call(html, "ExecWB", new Variant(6), new Variant(2),
					new Variant(3), new Variant(0));
		} catch (Exception e) {
			Dispatch.call(html, "Quit");
			System.err.println("FileUtil - Error\t\t:" + e.toString());
		}
	}

	/**
	 * Rewrites the face attribute of every lowercase "<font" tag on one line to fontName. The scan
	 * runs over the unchanged dataLine while edits go into finalLine. For example, with fontName
	 * "helvetica", the tag <font face="Arial" size=2> has the text before its '>' turned into
	 * <font face="helvetica" size=2. Uppercase "<FONT" tags are not matched.
	 */
	public String setFontInHTML(String dataLine, String fontName) {
		final String TAG_FONT_START = "<font";
		final String TAG_FONT_FACE_START = "face=\"";
		final String TAG_END_QUOTE = "\"";

		int indexFontStart = 0;
		int indexFontEnd = 0;
		int indexFontFaceStart = 0;
		int indexFontFaceEnd = 0;

		String orgFontName = new String();
		String oldFont = new String();
		String newFont = new String();

		String finalLine = new String();

		indexFontStart = dataLine.indexOf(TAG_FONT_START);
		indexFontEnd = dataLine.indexOf(">", indexFontStart);

		finalLine = dataLine;

		// A font tag without a closing '>' on this line ends the scan
		while ((indexFontStart >= 0) && (indexFontEnd > 0)) {
			// A face attribute counts only if it starts before the tag's closing '>', which keeps
			// a face attribute from a later tag from being used.
			indexFontFaceStart = dataLine.indexOf(TAG_FONT_FACE_START,	indexFontStart);

			if ((indexFontFaceStart < indexFontEnd) && (indexFontFaceStart > 0)) {
				indexFontFaceEnd = dataLine.indexOf(TAG_END_QUOTE,indexFontFaceStart + TAG_FONT_FACE_START.length());

				if ((indexFontFaceEnd < indexFontEnd) && (indexFontFaceEnd > 0)) {
					orgFontName = dataLine.substring(indexFontFaceStart	+ TAG_FONT_FACE_START.length(), indexFontFaceEnd);

					// Only the found name is lowercased, so fontName must be lowercase to match.
					// For example, "Helvetica" is left alone when fontName is "helvetica", but
					// every face is rewritten if fontName is "Helvetica".
					if (orgFontName.toLowerCase().compareTo(fontName) != 0) {
						// The slice stops before '>', and replacing orgFontName inside it changes
						// only this tag text, not other text on the line.
						oldFont = dataLine.substring(indexFontStart, indexFontEnd);
						newFont = oldFont.replace(orgFontName, fontName);
						// This rewrites every identical tag text on the line, not only the one at
						// this position.
						finalLine = finalLine.replace(oldFont, newFont);
					}
				}
			}

			// The next search starts at the previous '>', so each tag is visited once. A tag
			// without a later '>' ends the loop.
			indexFontStart = dataLine.indexOf(TAG_FONT_START, indexFontEnd);
			indexFontEnd = dataLine.indexOf(">", indexFontStart);
		}

		return (finalLine);
	}

	/**
	 * Rewrites an HTML file in place. Each line gets its fonts set to helvetica, a page-break
	 * paragraph is opened before every table and closed after it, and the break after the last
	 * table is removed. The file is read and written with the platform default encoding.
	 */
	public void addPageBreakInHTML(String fileName) {
		String lineData = new String();
		StringBuffer bufferSrc = new StringBuffer();

		try {
			FileReader fr = new FileReader(fileName);
			BufferedReader br = new BufferedReader(fr);
			// Stays 0 unless a closing table tag is seen, and 0 skips the trimming step below.
			int lastPageIndex = 0;

			while ((lineData = br.readLine()) != null) {
				lineData = setFontInHTML(lineData, "helvetica");

				// A line holding both an opening and a closing table tag takes this branch only,
				// so no "</p>" is added after it.
				if ((lineData.indexOf("<TABLE") >= 0) || (lineData.indexOf("<table") >= 0)) {
					bufferSrc.append("<p style=\"page-break-after:always\">\n");
					bufferSrc.append(lineData + "\n");
				} else {
					if (((lineData.indexOf("</TABLE>") >= 0) || (lineData.indexOf("</table>") >= 0))) {
						bufferSrc.append(lineData + "\n");
						// Where the inserted tag starts, so that a "</p>" of the document's own is
						// never taken for it
						lastPageIndex = bufferSrc.length();
						bufferSrc.append("</p>\n");
					} else {
						bufferSrc.append(lineData + "\n");
					}
				}
			}

			// No page break after the last table
			if (lastPageIndex > 0) {
				// Removes the 4 characters of the last inserted "</p>", then the opening tag found
				// last. That tag string is 35 characters long, which is why 35 are cut. The
				// newlines written after both tags stay.
				bufferSrc.replace(lastPageIndex, lastPageIndex + 4, "");
				lastPageIndex = bufferSrc.lastIndexOf("<p style=\"page-break-after:always\">");
				bufferSrc.replace(lastPageIndex, lastPageIndex + 35, "");
			}

			br.close();
			fr.close();

			// FileWriter truncates the original file; the whole rewritten content is held in
			// bufferSrc until this point.
			FileWriter fw = new FileWriter(fileName);
			BufferedWriter bw = new BufferedWriter(fw);

			bw.write(bufferSrc.toString());
			bw.close();
			fw.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Open file in Internet Explorer
	 */
	public void openIE(String filename) {
		// Input is checked first, so a null name or one shorter than 3 characters only logs and no
		// browser starts.
		try {
			if (filename == null) {
				throw new Exception("Null input for file name");
			}
			if (filename.length() < 3) {
				throw new Exception("Invalid file name, less than 3 character");
			}
			ie = new ActiveXComponent("InternetExplorer.Application");
			ie.setProperty("Visible", new Variant(true));
			Variant[] V = new Variant[1];
			V[0] = new Variant(filename);
			// Navigate is called with the filename as its only argument, so the string may be a
			// local path or a URL.
			Dispatch.callN(ie, "Navigate", V);
		} catch (ComFailException e) {
			System.err.println("FileUtil - openIE(String filename), Failed to open file : "
							+ filename);
		} catch (Exception e) {
			System.err.println("FileUtil - openIE(String filename), Error occurs "
							+ e.toString());
		}
	}

	/**
	 * Open file with Word, Excel or IE depending on its extension
	 */
	public void openAllDoc(String template) {
		// The extension is everything after the last dot. With no dot, lastIndexOf gives -1 and
		// the whole name is used, so "mytxt" still counts as text.
		int filenamesize = template.length();
		int tempStart = template.lastIndexOf(".");

		String fileExt = template.substring(tempStart + 1, filenamesize);
		// The test is case-sensitive and uses endsWith. "a.doc" and "a.txt" open in Word and
		// "a.xls" in Excel, while "a.docx", "a.XLS" and "a.xlsx" go to Internet Explorer.
		if (fileExt.trim().endsWith("txt") || fileExt.trim().endsWith("doc")) {
			openWordDoc(template);
		} else if (fileExt.trim().endsWith("xls")) {
			excelOpenFile(template);
		} else {
			openIE(template);
		}

	}

	/**
	 * Set word password
	 */
	public void setWordPassword(String password) {
		// Only stores the password; it takes effect at the next openWordDoc, saveWordFile,
		// protectWordDoc or unprotectWordDoc.
		this.password = password;
		System.out.println("FileUtil - setWordPassword() ");
	}

	/**
	 * Protect Word Doc
	 */
	public void protectWordDoc() {

		try {
	 	   // Protects only when ProtectionType reads -1, so a document already protected in any
	 	   // way is left unchanged. With no open document, the NullPointerException is caught and
	 	   // ignored.
	 	   if (Integer.parseInt(Dispatch.get((Dispatch) document, "ProtectionType").toString()) == -1) { 
		       Variant False = new Variant(false);
		       int wdAllowOnlyFormFields 	= 2;
		        Variant Type 				= new Variant(wdAllowOnlyFormFields);
		        Variant NoReset 			= False;
		        Variant Password 			= new Variant(password);
		        // Protect takes positional arguments: protection type 2, NoReset false, then the
		        // password, which may be empty.
		        Dispatch.callN((Dispatch) document, "Protect", new Variant[] { Type, NoReset, Password });
		        System.out.println("FileUtil - protectWordDoc");
	 	   }
		} catch (ComFailException e) {
			System.err.println("FileUtil - protectWordDoc(), MS Word protect is failed!");
		} catch (NullPointerException e) {
		}
	}

	/**
	 * Unprotect Word Doc
	 */
	public void unprotectWordDoc() {
		try {
	        // Only a ProtectionType above zero is unprotected, so a document protected with type 2
	        // by protectWordDoc qualifies.
	        if (Integer.parseInt(Dispatch.get((Dispatch) document, "ProtectionType").toString()) > 0) {
		        Variant Password = new Variant(password);
		        Dispatch.callN((Dispatch) document, "Unprotect",new Variant[] { Password });
		        System.out.println("FileUtil - unprotectWordDoc");
	        }
		} catch (ComFailException e) {
			System.err.println("FileUtil - unprotectWordDoc(), MS Word unprotect is failed!");
			// A COM failure while unprotecting shuts Word down completely, so later Word actions
			// find no usable document.
			closeWord();
		} catch (NullPointerException e) {
		}

	}

	/**
	 * Insert word text
	 */
	public void insertWordText(String InsText) {
		// Writes into the current Selection, replacing any selected text or inserting at the
		// cursor position.
		selection = msWordApp.getProperty("Selection").toDispatch();
		Dispatch.put((Dispatch) selection, "Text", InsText);

	}

	/**
	 * Replace Text
	 */
	public void replaceText(String source, String InsText) {
		// Re establish the reference of selection
		try {
			// Re-reading Selection for each call means the Find object always belongs to the
			// current Word instance.
			selection = msWordApp.getProperty("Selection").toDispatch();
			find = Dispatch.call((Dispatch) selection, "Find").toDispatch();

			// The search matches case and runs forward, with the given wrap setting and
			// replace-all mode. For example, with key "NAME", every exact "NAME" in the document
			// becomes the new text and "Name" is left alone.
			Variant True = new Variant(true);
			Variant False = new Variant(false);

			Dispatch.call((Dispatch) find, "ClearFormatting");
			Object Replacement = Dispatch.call((Dispatch) find, "Replacement").toDispatch();
			Dispatch.call((Dispatch) Replacement, "ClearFormatting");

			Variant findText 			= new Variant(source);
			Variant replaceWith 		= new Variant(InsText);
			Variant format 				= False;
			Variant matchCase 			= True;
			Variant matchWholeWord 		= False;
			Variant matchWildcards 		= False;
			Variant matchSoundsLike 	= False;
			Variant matchAllWordForms 	= False;
			Variant forward 			= True;

			int wdFindWrap_wdFindContinue = 1;
			Variant wrap = new Variant(wdFindWrap_wdFindContinue);
			int wdReplace_wdReplaceAll = 2;
			Variant replace = new Variant(wdReplace_wdReplaceAll);

			// Word binds these arguments by position, so the array order FindText, MatchCase,
			// MatchWholeWord, MatchWildcards, MatchSoundsLike, MatchAllWordForms, Forward, Wrap,
			// Format, ReplaceWith, Replace must not change.
			Dispatch.callN(
					(Dispatch) find, 
					"Execute", 
					new Variant[] {findText,matchCase,matchWholeWord,matchWildcards,
								   matchSoundsLike,matchAllWordForms,forward,wrap,format,replaceWith,replace });
			System.out.println("FileUtil - replaceText()");
		} catch (ComFailException e) {
			System.err.println("FileUtil - replaceText(), failed!");
		} catch (NullPointerException e) {
		}

	}

	/**
	 * Save Word Doc
	 */
	public void saveWordFile(String filename) {
		// With a password, the document is first protected and then saved with that password as
		// SaveAs's fourth positional argument. Without one, SaveAs gets only the file name.
		try {
			if (!password.equals("")) {
				// protectWordDoc does nothing when the document is already protected, so calling
				// it on every save is harmless.
				protectWordDoc();
				Variant False 				= new Variant(false);
				Variant FileName 			= new Variant(filename);
				Variant FileFormat 			= new Variant(0);
				Variant LockComments 		= False;
				Variant Password 			= new Variant(password);

				Dispatch.callN((Dispatch) document,"SaveAs", new Variant[] { FileName, FileFormat, LockComments, Password });
			} else {
				Dispatch.call((Dispatch) document, "SaveAs", filename);
			}
			System.out.println("FileUtil - saveWordFile()");
		} catch (ComFailException e) {
			e.printStackTrace();
			System.out.println("FileUtil - saveWordFile(): failed");
		} catch (NullPointerException e) {
		}
	}

	/**
	 * Close the Word Doc
	 */
	public void closeWord() {
		try {
			// Waits for background printing before closing, so a wordPrint just before this still
			// completes.
			System.out.println("FileUtil - CloseWord(), BackGroundPrintingStatus: " + msWordApp.getProperty("BackGroundPrintingStatus"));
			// Wait until background printing has finished
			while (Integer.parseInt(msWordApp.getProperty("BackGroundPrintingStatus").toString()) > 0) {
			}
			// Reached only when BackGroundPrintingStatus reads zero or less.
			System.out.println("FileUtil - CloseWord(), Stop waiting for printing, BackGroundPrintingStatus: " + msWordApp.getProperty("BackGroundPrintingStatus"));
			Variant cls = new Variant(false);
			// Closes without saving, so a saveWordFile call must come first to keep changes.
			Dispatch.call((Dispatch) document, "Close", cls);

			msWordApp.invoke("Quit", new Variant[] {});

			// Pairs with the InitMTA in createNewDoc and openWordDoc. A NullPointerException when
			// Word was never started is silently ignored.
			ComThread.Release();

			System.out.println("FileUtil - closeWord()");
		} catch (ComFailException e) {
			System.err.println("FileUtil - closeWord(), MS Word is already closed!");
		} catch (NullPointerException e) {
		}

	}

	/**
	 * Only sets Word visible; no print call is made here.
	 */
	public void WordPrintDialog() {
		try {
			Dispatch.put((Dispatch) msWordAppobj, "Visible", new Variant(true));

			System.out.println("FileUtil - wordPrintDialog()");
		} catch (ComFailException e) {
			e.printStackTrace();
			closeWord();
		}
	}

	/**
	 * Word print
	 */
	public void wordPrint() {
		// Printing may continue in the background; closeWord waits for it to finish.
		Dispatch.call((Dispatch) document, "PrintOut");
		System.out.println("FileUtil - wordPrint()");
	}

	/**
	 * Set CheckFileName
	 */
	public void setCheckFileName(String fileName) {
		checkFileName = fileName;
		System.out.println("FileUtil - setCheckFileName(): " + checkFileName);
	}

	/**
	 * Delete File
	 */
	public boolean deleteFile(String fileName) {
		// File.delete returns false for a missing file or a non-empty directory, and the result
		// goes back to the caller.
		File file = new File(fileName);
		boolean result = file.delete();
		if (result) {
			System.out.println("FileUtil - deleteFile(): successful, file name\t\t:" + fileName);
		} else {
			System.out.println("FileUtil - deleteFile(): failed, file name\t\t:" + fileName);
		}
		return result;
	}

	public boolean createFile(String _filename) {
		boolean result = false;
		try {
			File file = new File(_filename);
			// createNewFile returns false without throwing when the file already exists, so the
			// result tells a new file from an existing one.
			result = file.createNewFile();
			System.out.println("FileUtil - createFile()\t\t: " + _filename + ", Successful.");
		} catch (IOException e) {
			System.err.println("FileUtil - createFile(), Error: " + e.getMessage());
		}

		return (result);
	}

	/**
	 * Check File Name Exist
	 */
	public boolean fileExist(String fileName) {
		File file = new File(fileName);
		// isFile is false for directories, so an existing folder reports as not existing.
		boolean fExist = file.isFile();
		System.out.println("FileUtil - fileExist()\t\t: " + fileName);
		System.out.println("FileUtil - fileExist()\t\t: " + fExist);
		return fExist;
	}
  
	/**
	 * Get file size
	 */
	public long getFileSize(String filename) {
		File file = new File(filename);
		// A missing path and a directory both return 0, the same as an empty file.
		if (file.isFile()) {
			System.out.println("FileUtil - getFileSize()\t\t: " + file.length() + "b");
			return (file.length());
		}
		return 0;
		}

	/**
	 * Set word visible
	 */
	public void setWordVisible(boolean isVisible) {
		this.isVisible = isVisible;
		System.out.println("FileUtil - setWordVisible()\t\t: " + isVisible);
	}

	/**
	 * Set Excel visible
	 */
	public void setExcelVisible(boolean isVisible) {
		this.isExcelVisible = isVisible;
		System.out.println("FileUtil - setExcelVisible()");
	}

	/**
	 * Set Excel cell
	 */
	public void setExcelCell(String cell) {
		this.cell = cell;
		System.out.println("FileUtil - setExcelCell()");
	}

	/**
	 * Set Excel sheet
	 */
	public void setExcelSheet(String sheetName) {
		this.sheetName = sheetName;
		System.out.println("FileUtil - setExcelSheet()");
	}
    
    /**
     * Set OO Hidden
     */
    public void setOoHidden(boolean isHidden) {
        this.isHidden = isHidden;
        System.out.println("FileUtil - setOoHidden()\t\t: " + isHidden);
    }
    
    /**
     * Set SourcePDF
     */
    public void setSourcePDF(String sourcePDF) {
        this.sourcePDF = sourcePDF;
        System.out.println("FileUtil - setSourcePDF()");
    }
    
    /**
     * Set DestinationPDF
     */
    public void setDestinationPDF(String destinationPDF) {
        this.destinationPDF = destinationPDF;
        System.out.println("FileUtil - setDestinationPDF()");
    }
	/**
	 * Retrieving the string for searching the value
	 */
	public void setKey(String key) {
		this.key = key;
		System.out.println("FileUtil - setKey()");
	}

	/**
	 * Set the targetURL of the uploading server
	 */
	public void setTargetURL(String targetURL) {
		this.targetURL = targetURL;
		System.out.println("FileUtil - setTargetURL()");
	}

	/**
	 * Set the upload filename
	 */
	public void setUploadFileName(String fileName) {
		uploadFileName = fileName;
		System.out.println("FileUtil - setUploadFileName()");
	}

	/**
	 * Set server file store path
	 */
	public void setServerFileStorePath(String serverFileStorePath) {
		this.serverFileStorePath = serverFileStorePath;
		System.out.println("FileUtil - setServerFileStorePath()");
	}

	public void setDbUser(String user) {
		this.user = user;
		System.out.println("FileUtil - setDbUser()");
	}

	public void setDbPwd(String pwd) {
		this.pwd = pwd;
		System.out.println("FileUtil - setDbPwd()");
	}

	public void setDbRole(String role) {
		this.role = role;
		System.out.println("FileUtil - setDbRole()");
	}

	public void setDbUrl(String db) {
		// For example, a value "host:1521:SID" gives "jdbc:oracle:thin:@host:1521:SID".
		this.dbUrl = DBURL + db;
		System.out.println("FileUtil - setDbUrl()");
	}

	public void setInputFile(String inputFile) {
		this.inputFile = inputFile;
		System.out.println("FileUtil - setInputFile()");
	}

	public void setOutputFile(String outputFile) {
		this.outputFile = outputFile;
		System.out.println("FileUtil - setOutputFile()");
	}

	public void setTable(String table) {
		this.table = table;
		System.out.println("FileUtil - setTable()");
	}

	public void setColumn(String column) {
		this.column = column;
		System.out.println("FileUtil - setColumn()");
	}

	/**
	 * Each setPrimaryKey_n writes slot 0 of its pair, so the column name and the value can be set
	 * in either order.
	 */
	public void setPrimaryKey_1(String primaryKey) {
		this.primaryKeyVal_1[0] = primaryKey;
		System.out.println("FileUtil - setPrimaryKey_1()");
	}

	public void setPrimaryKey_2(String primaryKey) {
		this.primaryKeyVal_2[0] = primaryKey;
		System.out.println("FileUtil - setPrimaryKey_2()");
	}

	public void setPrimaryKey_3(String primaryKey) {
		this.primaryKeyVal_3[0] = primaryKey;
		System.out.println("FileUtil - setPrimaryKey_3()");
	}

	public void setPrimaryKey_4(String primaryKey) {
		this.primaryKeyVal_4[0] = primaryKey;
		System.out.println("FileUtil - setPrimaryKey_4()");
	}

	public void setPrimaryKey_5(String primaryKey) {
		this.primaryKeyVal_5[0] = primaryKey;
		System.out.println("FileUtil - setPrimaryKey_5()");
	}

	public void setPrimaryKey_6(String primaryKey) {
		this.primaryKeyVal_6[0] = primaryKey;
		System.out.println("FileUtil - setPrimaryKey_6()");
	}

	public void setPrimaryKey_7(String primaryKey) {
		this.primaryKeyVal_7[0] = primaryKey;
		System.out.println("FileUtil - setPrimaryKey_7()");
	}

	public void setPrimaryKey_8(String primaryKey) {
		this.primaryKeyVal_8[0] = primaryKey;
		System.out.println("FileUtil - setPrimaryKey_8()");
	}

	public void setPrimaryKey_9(String primaryKey) {
		this.primaryKeyVal_9[0] = primaryKey;
		System.out.println("FileUtil - setPrimaryKey_9()");
	}

	/**
	 * Each setPrimaryKeyVal_n writes slot 1, the value that escapeSql quotes in the generated SQL.
	 */
	public void setPrimaryKeyVal_1(String primaryKeyVal) {
		this.primaryKeyVal_1[1] = primaryKeyVal;
		System.out.println("FileUtil - setPrimaryKeyVal_1()");
	}

	public void setPrimaryKeyVal_2(String primaryKeyVal) {
		this.primaryKeyVal_2[1] = primaryKeyVal;
		System.out.println("FileUtil - setPrimaryKeyVal_2()");
	}

	public void setPrimaryKeyVal_3(String primaryKeyVal) {
		this.primaryKeyVal_3[1] = primaryKeyVal;
		System.out.println("FileUtil - setPrimaryKeyVal_3()");
	}

	public void setPrimaryKeyVal_4(String primaryKeyVal) {
		this.primaryKeyVal_4[1] = primaryKeyVal;
		System.out.println("FileUtil - setPrimaryKeyVal_4()");
	}

	public void setPrimaryKeyVal_5(String primaryKeyVal) {
		this.primaryKeyVal_5[1] = primaryKeyVal;
		System.out.println("FileUtil - setPrimaryKeyVal_5()");
	}

	public void setPrimaryKeyVal_6(String primaryKeyVal) {
		this.primaryKeyVal_6[1] = primaryKeyVal;
		System.out.println("FileUtil - setPrimaryKeyVal_6()");
	}

	public void setPrimaryKeyVal_7(String primaryKeyVal) {
		this.primaryKeyVal_7[1] = primaryKeyVal;
		System.out.println("FileUtil - setPrimaryKeyVal_7()");
	}

	public void setPrimaryKeyVal_8(String primaryKeyVal) {
		this.primaryKeyVal_8[1] = primaryKeyVal;
		System.out.println("FileUtil - setPrimaryKeyVal_8()");
	}

	public void setPrimaryKeyVal_9(String primaryKeyVal) {
		this.primaryKeyVal_9[1] = primaryKeyVal;
		System.out.println("FileUtil - setPrimaryKeyVal_9()");
	}

	public void setValues(String values) {
		this.values = values;
		System.out.println("FileUtil - setValues()");

	}

	public static boolean isEmpty(Object[] array) {
		// A null array and an array whose elements are all null both count as empty. For example,
		// {"ID", null} is not empty.
		if (array == null) {
			return true;
		} else {
			for (int i = 0; i < array.length; i++) {
				if (array[i] != null) {
					return false;
				}
			}
			return true;
		}
	}

	/**
	 * Escape a value for use inside a single-quoted SQL literal.
	 */
	private static String escapeSql(String value) {
		// Doubles each single quote so the value stays inside one SQL string literal; for example,
		// O'Brien becomes O''Brien.
		return value == null ? null : value.replace("'", "''");
	}

	/**
	 * Let the database verify that the table, column and key names are SQL names.
	 */
	private static void assertSqlNames(Connection conn, String table, String column,
			String[][] keys) throws SQLException {
		// Each non-null name is run through dbms_assert.qualified_sql_name. A name that fails
		// raises an SQLException, which aborts the BLOB operation before any SQL is built from the
		// names.
		PreparedStatement ps = conn.prepareStatement(
				"select sys.dbms_assert.qualified_sql_name(?) from dual");
		try {
			// Slot 0 is the table and slot 1 the column; update and read pass null for the column,
			// so it is skipped. Then come the key column names from slot 0 of each pair, with a
			// null slot left null and skipped.
			String[] names = new String[keys.length + 2];
			names[0] = table;
			names[1] = column;
			for (int i = 0; i < keys.length; i++) {
				if (keys[i] != null && keys[i].length > 0) {
					names[i + 2] = keys[i][0];
				}
			}
			for (int i = 0; i < names.length; i++) {
				if (names[i] != null) {
					ps.setString(1, names[i]);
					// Only the error matters; the result row is read and closed without use.
					ResultSet r = ps.executeQuery();
					r.next();
					r.close();
				}
			}
		} finally {
			ps.close();
		}
	}

	/**
	 * This method write a BLOB in to a database
	 * 
	 */
	public void insertBlob(String dbUrl, String user, String pwd, String role,
			String filename, String table, String[] arrIdValue_1,String[] arrIdValue_2, 
			String[] arrIdValue_3, String[] arrIdValue_4,String[] arrIdValue_5, String[] arrIdValue_6, 
			String[] arrIdValue_7, String[] arrIdValue_8,String[] arrIdValue_9, String blobName) {

		// Inserts a row holding an empty BLOB, commits it, reselects the row with FOR UPDATE and
		// streams the file into the BLOB in chunks. The whole flow runs in one connection with
		// auto-commit off.
		OutputStream outputStream = null;
		FileInputStream fis = null;
		ResultSet rs = null;
		
		try {
			String sql = "";
			String temp1 = "";
			String temp2 = "";

			Class.forName(DBDRIVER);
			conn = DriverManager.getConnection(dbUrl, user,pwd);
			// With auto-commit off, the row insert, the lock and the BLOB write each take effect
			// only at the explicit commits below.
			conn.setAutoCommit(false);

			stmt = conn.createStatement();
			System.out.println("FileUtil - sql: begin dbms_session.set_role('"+ escapeSql(role) +"'); end;");
			// The role is activated in a PL/SQL block before any table access, so privileges
			// granted through it apply to the statements that follow.
			stmt.execute("begin dbms_session.set_role('" + escapeSql(role)
							+"'); end;");
			assertSqlNames(conn, table, blobName, new String[][] { arrIdValue_1,
					arrIdValue_2, arrIdValue_3, arrIdValue_4, arrIdValue_5,
					arrIdValue_6, arrIdValue_7, arrIdValue_8, arrIdValue_9 });

			// For each present pair, the column goes into temp1 and the quoted value into temp2.
			// With keys ("ID","7") and ("SEQ","1"), table DOCS and column FILEDATA, the result is:
			// insert into DOCS (ID, SEQ, FILEDATA) values('7', '1', empty_blob()).
			if (!isEmpty(arrIdValue_1)) {
				temp1 = temp1 + arrIdValue_1[0] + ", ";
				temp2 = temp2 + "\'" + escapeSql(arrIdValue_1[1]) + "\', ";
			}
			if (!isEmpty(arrIdValue_2)) {
				temp1 = temp1 + arrIdValue_2[0] + ", ";
				temp2 = temp2 + "\'" + escapeSql(arrIdValue_2[1]) + "\', ";
			}
			if (!isEmpty(arrIdValue_3)) {
				temp1 = temp1 + arrIdValue_3[0] + ", ";
				temp2 = temp2 + "\'" + escapeSql(arrIdValue_3[1]) + "\', ";
			}
			if (!isEmpty(arrIdValue_4)) {
				temp1 = temp1 + arrIdValue_4[0] + ", ";
				temp2 = temp2 + "\'" + escapeSql(arrIdValue_4[1]) + "\', ";
			}
			if (!isEmpty(arrIdValue_5)) {
				temp1 = temp1 + arrIdValue_5[0] + ", ";
				temp2 = temp2 + "\'" + escapeSql(arrIdValue_5[1]) + "\', ";
			}
			if (!isEmpty(arrIdValue_6)) {
				temp1 = temp1 + arrIdValue_6[0] + ", ";
				temp2 = temp2 + "\'" + escapeSql(arrIdValue_6[1]) + "\',";
			}
			if (!isEmpty(arrIdValue_7)) {
				temp1 = temp1 + arrIdValue_7[0] + ", ";
				temp2 = temp2 + "\'" + escapeSql(arrIdValue_7[1]) + "\',";
			}
			if (!isEmpty(arrIdValue_8)) {
				temp1 = temp1 + arrIdValue_8[0] + ", ";
				temp2 = temp2 + "\'" + escapeSql(arrIdValue_8[1]) + "\',";
			}
			if (!isEmpty(arrIdValue_9)) {
				temp1 = temp1 + arrIdValue_9[0] + ", ";
				temp2 = temp2 + "\'" + escapeSql(arrIdValue_9[1]) + "\',";
			}
			sql = "insert into " + table + " (" + temp1 + blobName
							+ ") values(" + temp2 + "empty_blob()" + ")";
			System.out.println("FileUtil - InsertBlob() - sql: " + sql);
			// The empty_blob() row is committed before the file is written, so it remains even if
			// the write below fails.
			int b = stmt.executeUpdate(sql);
			stmt.execute("commit");

			System.out.println("FileUtil - Int Value:\t\t" + b);
			String sql_condition = "";
			// The where clause is built only when one of the first five pairs is present. Pairs
			// six to nine are appended only inside that branch.
			if ((!isEmpty(arrIdValue_1)) || (!isEmpty(arrIdValue_2))
					|| (!isEmpty(arrIdValue_3)) || (!isEmpty(arrIdValue_4))
					|| (!isEmpty(arrIdValue_5))) {
				sql_condition = " where ";
				if (!isEmpty(arrIdValue_1)) {
					sql_condition = sql_condition + arrIdValue_1[0] + " = '" + escapeSql(arrIdValue_1[1]) + "' and ";
				}
				if (!isEmpty(arrIdValue_2)) {
					sql_condition = sql_condition + arrIdValue_2[0] + " = '" + escapeSql(arrIdValue_2[1]) + "' and ";
				}
				if (!isEmpty(arrIdValue_3)) {
					sql_condition = sql_condition + arrIdValue_3[0] + " = '" + escapeSql(arrIdValue_3[1]) + "' and ";
				}
				if (!isEmpty(arrIdValue_4)) {
					sql_condition = sql_condition + arrIdValue_4[0] + " = '" + escapeSql(arrIdValue_4[1]) + "' and ";
				}
				if (!isEmpty(arrIdValue_5)) {
					sql_condition = sql_condition + arrIdValue_5[0] + " = '" + escapeSql(arrIdValue_5[1]) + "' and ";
				}
				if (!isEmpty(arrIdValue_6)) {
					sql_condition = sql_condition + arrIdValue_6[0] + " = '" + escapeSql(arrIdValue_6[1]) + "' and ";
				}
				if (!isEmpty(arrIdValue_7)) {
					sql_condition = sql_condition + arrIdValue_7[0] + " = '" + escapeSql(arrIdValue_7[1]) + "' and ";
				}
				if (!isEmpty(arrIdValue_8)) {
					sql_condition = sql_condition + arrIdValue_8[0] + " = '" + escapeSql(arrIdValue_8[1]) + "' and ";
				}
				if (!isEmpty(arrIdValue_9)) {
					sql_condition = sql_condition + arrIdValue_9[0] + " = '" + escapeSql(arrIdValue_9[1]) + "' and ";
				}
				// Cuts at the last "and", leaving one trailing space. For example, " where ID =
				// '7' and SEQ = '1' and " becomes " where ID = '7' and SEQ = '1' ".
				if (sql_condition.endsWith("and ")) {
					sql_condition = sql_condition.substring(0, sql_condition.lastIndexOf("and"));
				}
			}
			// FOR UPDATE locks the selected rows so the BLOB can be written through its locator.
			sql = "select * from " + table + sql_condition + " for update";

			System.out.println("FileUtil - insertBlob() - sql:" + sql);
			rs = stmt.executeQuery(sql);

			// Only the first returned row receives the file. No row means nothing is written,
			// though the inserted row stays committed.
			if (rs.next()) {
				BLOB blob = ((OracleResultSet) rs).getBLOB(blobName);

				rs.close();
				fis = new FileInputStream(filename);
				outputStream = blob.getBinaryOutputStream();
				int le = 0;
				// The buffer uses the BLOB's chunk size, so each write call matches the storage
				// chunk.
				int chunk = blob.getChunkSize();
				System.out.println("FileUtil - " + chunk);
				byte[] buff = new byte[chunk];

				System.out.println("FileUtil -Writing file " + filename	+ " into blob.");

				while ((le = fis.read(buff)) != -1) {
					outputStream.write(buff, 0, le);
				}

				outputStream.close();
				stmt.execute("commit");
				System.out.println("FileUtil - Blob Written.");

				conn.commit();
			}
			System.out.println("FileUtil - Database updated.");

			System.out.println("FileUtil - insertBlob()");
		} catch (Exception e) {
			System.err.println("FileUtil - Exception\t\t:" + e.getMessage());
			System.err.println("FileUtil - Error\t\t:" + e.toString());

		} finally {

			try {
				// Resources close in this order on every path. Errors here are logged and not
				// rethrown.
				if (stmt != null) stmt.close();
				if (conn != null) conn.close();
				if (fis != null) fis.close();
				if (outputStream != null) outputStream.close();
				if (rs != null) rs.close();
			} catch (Exception e) {
				System.err.println("FileUtil - Error\t\t:" + e.toString());
			}
		}
	}

	/**
	 * This method update a BLOB in to a database.
	 * 
	 */
	public void updateBlob(String dbUrl, String user, String pwd, String role,
			String filename, String table, String[] arrIdValue_1,String[] arrIdValue_2, 
			String[] arrIdValue_3, String[] arrIdValue_4,String[] arrIdValue_5, 
			String[] arrIdValue_6, String[] arrIdValue_7, String[] arrIdValue_8,
			String[] arrIdValue_9, String blobName) {

		// Follows the same steps as insertBlob without the insert: it locks the matching row with
		// FOR UPDATE and streams the file into its existing BLOB. The row must already exist.
		OutputStream outputStream = null;
		FileInputStream fis = null;
		ResultSet rs = null;

		try {
			String sql = "";

			Class.forName(DBDRIVER);
			conn = DriverManager.getConnection(dbUrl, user,pwd);
			conn.setAutoCommit(false);

			stmt = conn.createStatement();
			System.out.println("FileUtil - sql: begin dbms_session.set_role('"+ escapeSql(role) + "'); end;");
			stmt.executeUpdate("begin dbms_session.set_role('" + escapeSql(role) + "'); end;");
			// Passing null as the column skips checking it, so only the table and the key columns
			// are checked here.
			assertSqlNames(conn, table, null, new String[][] { arrIdValue_1,
					arrIdValue_2, arrIdValue_3, arrIdValue_4, arrIdValue_5,
					arrIdValue_6, arrIdValue_7, arrIdValue_8, arrIdValue_9 });

			String sql_condition = "";
			if ((!isEmpty(arrIdValue_1)) || (!isEmpty(arrIdValue_2))
					|| (!isEmpty(arrIdValue_3)) || (!isEmpty(arrIdValue_4))
					|| (!isEmpty(arrIdValue_5))) {

				sql_condition = " where ";

				if (!isEmpty(arrIdValue_1)) {
					sql_condition = sql_condition + arrIdValue_1[0] + " = '" + escapeSql(arrIdValue_1[1]) + "' and ";
				}
				if (!isEmpty(arrIdValue_2)) {
					sql_condition = sql_condition + arrIdValue_2[0] + " = '" + escapeSql(arrIdValue_2[1]) + "' and ";
				}
				if (!isEmpty(arrIdValue_3)) {
					sql_condition = sql_condition + arrIdValue_3[0] + " = '" + escapeSql(arrIdValue_3[1]) + "' and ";
				}
				if (!isEmpty(arrIdValue_4)) {
					sql_condition = sql_condition + arrIdValue_4[0] + " = '" + escapeSql(arrIdValue_4[1]) + "' and ";
				}
				if (!isEmpty(arrIdValue_5)) {
					sql_condition = sql_condition + arrIdValue_5[0] + " = '" + escapeSql(arrIdValue_5[1]) + "' and ";
				}
				if (!isEmpty(arrIdValue_6)) {
					sql_condition = sql_condition + arrIdValue_6[0] + " = '" + escapeSql(arrIdValue_6[1]) + "' and ";
				}
				if (!isEmpty(arrIdValue_7)) {
					sql_condition = sql_condition + arrIdValue_7[0] + " = '" + escapeSql(arrIdValue_7[1]) + "' and ";
				}
				if (!isEmpty(arrIdValue_8)) {
					sql_condition = sql_condition + arrIdValue_8[0] + " = '" + escapeSql(arrIdValue_8[1]) + "' and ";
				}
				if (!isEmpty(arrIdValue_9)) {
					sql_condition = sql_condition + arrIdValue_9[0] + " = '" + escapeSql(arrIdValue_9[1]) + "' and ";
				}
				if (sql_condition.endsWith("and ")) {
					sql_condition = sql_condition.substring(0, sql_condition.lastIndexOf("and"));
				}
			}
			sql = "select * from " + table + sql_condition + " for update";

			System.out.println("FileUtil - updateBlob() - sql\t\t:" + sql);
			rs = stmt.executeQuery(sql);

			// Only the first matching row is written; with no match the method logs success
			// without changing anything.
			if (rs.next()) {
				BLOB blob = ((OracleResultSet) rs).getBLOB(blobName);

				rs.close();
				fis = new FileInputStream(filename);
				outputStream = blob.getBinaryOutputStream();

				int le = 0;
				int chunk = blob.getChunkSize();
				System.out.println("FileUtil - " + chunk);
				byte[] buff = new byte[chunk];

				System.out.println("FileUtil - Writing file " + filename + " into blob.");

				while ((le = fis.read(buff)) != -1) {
					outputStream.write(buff, 0, le);
				}

				outputStream.close();
				stmt.execute("commit");
				System.out.println("FileUtil - Blob Written.");
				fis.close();
				conn.commit();
				System.out.println("FileUtil - updateBlob()");

			}

			stmt.close();
			conn.close();
			// Nulled after closing so the finally block does not close the connection again.
			conn = null;

			System.out.println("FileUtil - Database updated.");

		} catch (Exception e) {
			System.err.println("FileUtil - updateBlob() Exception\t\t:" + e.getMessage());
			System.err.println("FileUtil - Error\t\t:" + e.toString());
		} finally {
			try {
				if (stmt != null) stmt.close();
				if (conn != null) conn.close();
				if (fis != null) fis.close();
				if (outputStream != null) outputStream.close();
				if (rs != null) rs.close();
			} catch (Exception e) {
				System.err.println("FileUtil - Error\t\t:" + e.toString());
			}
		}
	}

	/**
	 * This method read a BLOB from a database.
	 * 
	 */
	public void readBlob(String dbUrl, String user, String pwd, String role,
						 String filename, String table, String[] arrIdValue_1,String[] arrIdValue_2, 
						 String[] arrIdValue_3, String[] arrIdValue_4,String[] arrIdValue_5, 
						 String[] arrIdValue_6, String[] arrIdValue_7, String[] arrIdValue_8,
						 String[] arrIdValue_9, String blobName) {

		// Selects the matching rows without locking them, keeps the BLOB of the last row and
		// writes its bytes to filename.
		PreparedStatement pstmt = null;
		FileOutputStream fileOutStream = null;
		InputStream blobStream = null;
		ResultSet rs = null;
		String sql = "";

		try {
			Class.forName(DBDRIVER);
			conn = DriverManager.getConnection(dbUrl, user,pwd);
			conn.setAutoCommit(false);

			stmt = conn.createStatement();

			// Unlike the other two BLOB methods, the role statement text is built once and logged
			// exactly as it is executed.
			sql = "begin dbms_session.set_role('" + escapeSql(role) + "'); end;";
			System.out.println("FileUtil - sql\t\t: " + sql);
			stmt.executeUpdate(sql);
			assertSqlNames(conn, table, null, new String[][] { arrIdValue_1,
					arrIdValue_2, arrIdValue_3, arrIdValue_4, arrIdValue_5,
					arrIdValue_6, arrIdValue_7, arrIdValue_8, arrIdValue_9 });

			String sql_condition = "";
			if ((!isEmpty(arrIdValue_1)) || (!isEmpty(arrIdValue_2))
					|| (!isEmpty(arrIdValue_3)) || (!isEmpty(arrIdValue_4))
					|| (!isEmpty(arrIdValue_5))) {

				sql_condition = " where ";

				if (!isEmpty(arrIdValue_1)) {
					sql_condition = sql_condition + arrIdValue_1[0] + " = '" + escapeSql(arrIdValue_1[1]) + "' and ";
				}
				if (!isEmpty(arrIdValue_2)) {
					sql_condition = sql_condition + arrIdValue_2[0] + " = '" + escapeSql(arrIdValue_2[1]) + "' and ";
				}
				if (!isEmpty(arrIdValue_3)) {
					sql_condition = sql_condition + arrIdValue_3[0] + " = '" + escapeSql(arrIdValue_3[1]) + "' and ";
				}
				if (!isEmpty(arrIdValue_4)) {
					sql_condition = sql_condition + arrIdValue_4[0] + " = '" + escapeSql(arrIdValue_4[1]) + "' and ";
				}
				if (!isEmpty(arrIdValue_5)) {
					sql_condition = sql_condition + arrIdValue_5[0] + " = '" + escapeSql(arrIdValue_5[1]) + "' and ";
				}
				if (!isEmpty(arrIdValue_6)) {
					sql_condition = sql_condition + arrIdValue_6[0] + " = '" + escapeSql(arrIdValue_6[1]) + "' and ";
				}
				if (!isEmpty(arrIdValue_7)) {
					sql_condition = sql_condition + arrIdValue_7[0] + " = '" + escapeSql(arrIdValue_7[1]) + "' and ";
				}
				if (!isEmpty(arrIdValue_8)) {
					sql_condition = sql_condition + arrIdValue_8[0] + " = '" + escapeSql(arrIdValue_8[1]) + "' and ";
				}
				if (!isEmpty(arrIdValue_9)) {
					sql_condition = sql_condition + arrIdValue_9[0] + " = '" + escapeSql(arrIdValue_9[1]) + "' and ";
				}
				if (sql_condition.endsWith("and ")) {
					sql_condition = sql_condition.substring(0, sql_condition.lastIndexOf("and"));
				}
			}
			sql = "select * from " + table + sql_condition;

			System.out.println("FileUtil - readBlob() - sql\t\t:" + sql);
			// The statement is prepared from the concatenated SQL, so values are already inside
			// the text and no parameters are bound.
			pstmt = conn.prepareStatement(sql);
			rs = pstmt.executeQuery();

			BLOB blob = null;
			System.out.println("FileUtil - blobName\t\t: " + blobName);

			// When the condition matches several rows, the last row's BLOB wins.
			while (rs.next()) {
				blob = ((OracleResultSet) rs).getBLOB(blobName);
			}

			rs.close();

			// With no matching row, blob is still null and this throws. The exception is logged
			// and no output file is created.
			blobStream = blob.getBinaryStream();
			System.out.println("FileUtil - Blob length\t\t: " + blob.length());

			fileOutStream = new FileOutputStream(filename);
			// Reads 10 bytes per call, so large BLOBs take many round trips through the stream.
			byte[] buffer = new byte[10];
			int nbytes = 0;

			while ((nbytes = blobStream.read(buffer)) != -1) {
				fileOutStream.write(buffer, 0, nbytes);
			}

			fileOutStream.flush();
			fileOutStream.close();
			blobStream.close();
			pstmt.close();
			conn.commit();
			conn.close();

			System.out.println("FileUtil - readBlob()");

		} catch (Exception e) {
			System.err.println("FileUtil - Error\t\t:" + e.toString());
		} finally {
			try {
				if (pstmt != null) pstmt.close();
				if (conn != null) conn.close();
				if (blobStream != null) blobStream.close();
				if (fileOutStream != null) fileOutStream.close();
				if (rs != null) rs.close();
			} catch (Exception e) {
				System.err.println("FileUtil - Error\t\t:" + e.toString());
			}
		}
	}

	/**
	 * Sends a fixed sequence over an HTTP POST body. First come three writeUTF strings, "upload",
	 * the bare file name and serverFileStorePath, each with a 2-byte length prefix; then the raw
	 * file bytes. Up to three response lines are read and logged. The server must read in that
	 * same order.
	 */
	public void upload(String targetURL, String fileName) {
		try {
			URL url = new URL(targetURL);
			// A local connection that shadows the field, so an open download connection is not
			// disturbed.
			URLConnection con = url.openConnection();
			con.setUseCaches(false);
			con.setDoOutput(true);
			con.setDoInput(true);

			// Opening the output stream starts the request, so the connection settings above must
			// be set before this point.
			DataOutputStream out = new DataOutputStream(con.getOutputStream());

			out.writeUTF("upload");
			out.flush();
			out.writeUTF(getFName(fileName));
			out.flush();
			// SFPATH must be set first, because writeUTF throws NullPointerException for null,
			// which the IOException catch does not cover.
			out.writeUTF(serverFileStorePath);
			out.flush();

			FileInputStream fis = new FileInputStream(fileName);
			// Sends one byte per read call until the file is exhausted.
			byte[] b = new byte[1];

			while (fis.read(b) != -1) {
				out.write(b);
			}

			out.flush();
			fis.close();
			out.close();

			// Read the server response and close the connection
			BufferedReader in = new BufferedReader(new InputStreamReader(con.getInputStream()));
			String line = in.readLine();

			System.out.println("FileUtil - UploadFile\t\t: " + line);

			line = in.readLine();
			System.out.println("FileUtil - UploadFile\t\t: " + line);
			line = in.readLine();
			System.out.println("FileUtil - UploadFile\t\t: " + line);
			in.close();
			System.out.println("FileUtil - UploadFile.upload()");
		} catch (IOException e) {
			System.err.println("FileUtil - UploadFile.upload() - error.");
			System.err.println("FileUtil - Error\t\t:" + e.toString());
		}
	}

	/**
	 * Get the filename for upload
	 */
	public String getFName(String fileName) {
		// Returns the part after the last backslash, e.g. "C:\\tmp\\a.pdf" gives "a.pdf". Forward
		// slashes are not split on, and null gives "".
		String str = "";
		if (fileName != null) {
			if (fileName.indexOf("\\") != -1) {
				str = fileName.substring(fileName.lastIndexOf("\\") + 1);
			} else {
				str = fileName;
			}
		}
		return str;
	}

	public String chooseFile() {
		Frame frame = new Frame();
		// The dialog blocks inside setVisible until the user picks a file or cancels, and the
		// frame exists only to own it.
		FileDialog fileDialog = new FileDialog(frame, "Open");
		fileDialog.setVisible(true);
		String selectedDir = fileDialog.getDirectory();
		String selectedFile = fileDialog.getFile();

		// On cancel, both placeholders join into "No Directory Selected. No File Selected.", so
		// callers must compare against that text instead of checking for null.
		if (selectedDir == null) {
			selectedDir = "No Directory Selected. ";
		}
		if (selectedFile == null) {
			selectedFile = "No File Selected.";
		}
		System.out.println("FileUtil - Choose File\t\t:" + selectedDir
				+ selectedFile);

		frame.dispose();

		return (selectedDir + selectedFile);
	}

	public String chooseFolder() {
		String choosertitle = "Select Folder";
		JFileChooser chooser = new JFileChooser();
		// Starts at C:/ and accepts only folders; the all-files filter is removed.
		chooser.setCurrentDirectory(new File("C:/"));
		chooser.setDialogTitle(choosertitle);
		chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
		chooser.setAcceptAllFileFilterUsed(false);
		String directory;

		if (chooser.showOpenDialog(new JPanel()) == JFileChooser.APPROVE_OPTION) {
			directory = chooser.getSelectedFile().toString();
			System.out.println("FileUtil - Choose Folder\t\t:"
					+ chooser.getCurrentDirectory());
			System.out.println("FileUtil - Choose Folder\t\t:" + directory);
		} else {
			// An empty string is the cancel result, unlike chooseFile's placeholder text.
			directory = "";
			System.out.println("FileUtil - Choose Folder\t\t:No Selection");
		}
		return directory;
	}
    
    public XDesktop getDesktop() {
        XDesktop xDesktop = null;
        XMultiComponentFactory xMCF = null;
        
        try {
            XComponentContext xContext = null;   
            // folderPathToURL gives a plain forward-slash path, not a file URL, and the bootstrap
            // call takes that path.
            String soooExeFolder = folderPathToURL(oooExeFolder);
            // Each call bootstraps a connection, so every document load goes through this step
            // again. Any failure returns null.
            xContext = BootstrapSocketConnector.bootstrap(soooExeFolder);
            xMCF =  xContext.getServiceManager();
            if (xMCF != null) {
                System.out.println("FileUtil - getDesktop() - Connected to a running office ...");
                // The Desktop service is what loads components. Its XDesktop view is returned and
                // later queried for XComponentLoader.
                Object oDesktop = xMCF.createInstanceWithContext("com.sun.star.frame.Desktop", xContext);
                xDesktop = UnoRuntime.queryInterface(XDesktop.class, oDesktop);
            }else {
                System.out.println("FileUtil - getDesktop() - Can't create a desktop. No connection, no remote office servicemanager available!");       
            }
        } catch (Exception e) {
            System.err.println("FileUtil - getDesktop() - Error\t\t:" + e.toString());
        }       
        return xDesktop;
    }
     
    public XTextDocument DocumentLoader(String loadFile) {
        // The static field is cleared first, so a failed load leaves it null rather than pointing
        // at the previous document.
        xTextDocument = null;
        try {
            xTextDocument = createTextdocument(loadFile);
        } catch (Exception e) {
            System.err.println("FileUtil - DocumentLoader() - Error\t\t:" + e.toString());
        }
        return xTextDocument;
    }
    
    public XTextDocument createTextdocument(String loadFile) {
        XTextDocument aTextDocument = null;
        
        try {
            XComponent xComponent = CreateNewDocument(loadFile);
            // queryInterface returns null when the loaded component is not a text document, for
            // example a spreadsheet, so the result can be null without an exception.
            aTextDocument = UnoRuntime.queryInterface(XTextDocument.class, xComponent);
        } catch (Exception e) {
            System.err.println("FileUtil - createTextdocument() - Error\t\t:" + e.toString());
        }
        
        return aTextDocument;
    }

    protected XComponent CreateNewDocument(String sDocumentType) {
        XDesktop xDesktop = null;
        xDesktop = getDesktop();
        // Despite the parameter name, the argument is a file path. It is converted to a file URL
        // and the file is loaded.
        String sURL = filePathToURL(sDocumentType);
        XComponent xComponent = null;
        XComponentLoader xComponentLoader = null;
        PropertyValue[] xValues = new PropertyValue[1];
        PropertyValue[] xEmptyArgs = new PropertyValue[0];
        
        // The Hidden load option follows isHidden, so DOCUMENTHIDDEN must be set before
        // DOCUMENTLOADER to take effect.
        xValues[0] = new PropertyValue();
        xValues[0].Name="Hidden";
        xValues[0].Value = new Boolean(isHidden);
       
        try {
            xComponentLoader = UnoRuntime.queryInterface(XComponentLoader.class, xDesktop);
            // "_blank" opens the file in a new frame each time.
            xComponent =  xComponentLoader.loadComponentFromURL(sURL,"_blank",0,xValues);
        } catch (Exception e) {
            System.err.println("FileUtil - CreateNewDocument() - Error\t\t:" + e.toString());
        }
        
        return xComponent;
    }

    public void SearchAndReplace(String search, String replace) {
        try {
            XReplaceDescriptor xReplaceDescr = null;
            XSearchDescriptor xSearchDescriptor = null;
            XReplaceable xReplaceable = null;
            // Replaces every occurrence in the whole loaded document. A null xTextDocument makes
            // the query fail, and the error is logged.
            xReplaceable = UnoRuntime.queryInterface(XReplaceable.class, xTextDocument);
            xReplaceDescr = xReplaceable.createReplaceDescriptor();
            System.out.println("FileUtil - SearchAndReplace(): Change all occurrences of ...");
            System.out.println(search+" -> "+replace);
            xReplaceDescr.setSearchString(search);
            xReplaceDescr.setReplaceString(replace);
            // For example, search "NAME" and replace "Ali" turns every "NAME" in the document into
            // "Ali" in one call.
            xReplaceable.replaceAll(xReplaceDescr);
        } catch (Exception e) {
            System.err.println("FileUtil - SearchAndReplace() - Error\t\t:" + e.toString());
        }
    }

    public void DocumentSaver(String saveUrl) {
        try {
            String sSaveUrl = filePathToURL(saveUrl);
            PropertyValue[] propertyValue = new PropertyValue[3];
            XStorable xStorable = UnoRuntime.queryInterface(XStorable.class, xTextDocument);
            propertyValue[0] = new PropertyValue();
            propertyValue[0].Name = "Overwrite";
            propertyValue[0].Value = new Boolean(true);
            propertyValue[1] = new PropertyValue();
            propertyValue[1].Name = "FilterName";
            // The writer8 filter stores the OpenDocument text format whatever the target
            // extension, and Overwrite true replaces an existing file.
            propertyValue[1].Value = "writer8";
            propertyValue[2] = new PropertyValue();
            propertyValue[2].Name = "Hidden";
            propertyValue[2].Value = new Boolean(isHidden);
            xStorable.storeAsURL(sSaveUrl.toString(), propertyValue);
            System.out.println("FileUtil - DocumentSaver(): \n"
                   + "Document \""+ xTextDocument + "\" saved under "
                    + "\"" + sSaveUrl + "\"\n");             
        } catch (Exception e) {
            System.err.println("FileUtil - DocumentSaver() - Error\t\t:" + e.toString());
        }
    }

    public void DocumentPrinter() {
        try {
            XPrintable xPrintable = UnoRuntime.queryInterface(XPrintable.class, xTextDocument);
            PropertyValue[] propertyValue = new PropertyValue[1];
            propertyValue[0] = new PropertyValue();
            // Wait true makes print block until the job has been handed off, so a DocumentCloser
            // right after does not cut it short.
            propertyValue[0].Name = "Wait";
            propertyValue[0].Value = new Boolean(true);
            xPrintable.print(propertyValue);
            System.out.println("FileUtil - DocumentPrinter(): \n"
                    + "Document \"" + xTextDocument + "\" printed \"" + "\"\n");
        } catch (Exception e) {
            System.err.println("FileUtil - DocumentPrinter() - Error\t\t:" + e.toString());
        }
    }

    public void DocumentDisplay(boolean display) {
        try {
            // Gets the window through model, controller and frame. This needs a document loaded
            // into a frame, which DocumentLoader's "_blank" load provides.
            XModel model = UnoRuntime.queryInterface(XModel.class,xTextDocument);            
            XController c = model.getCurrentController();
            XFrame frame = c.getFrame();
            XWindow window = frame.getContainerWindow();
            // A new listener is added on every call, so repeated calls stack listeners that each
            // log when the window is shown.
            window.addWindowListener(new XWindowListener() {
                public void windowShown(EventObject e) {
                    System.out.println("FileUtil - DocumentDisplay(): (Window listener): The document window has become visible.");               
                }

                public void windowHidden(EventObject e) {
                }

                public void windowResized(WindowEvent e) {
                }

                public void windowMoved(WindowEvent e) {
                }

                public void disposing(EventObject e) {
                }
            });
            System.out.println("FileUtil - DocumentDisplay(): Document construction finished - make it visible.");
            // false hides the window again; the same call serves both showing and hiding.
            window.setVisible(display);
        } catch (Exception e) {
            System.err.println("FileUtil - DocumentDisplay() - Error\t\t:" + e.toString());
        }
    }

    public void DocumentCloser() {
        try {
            // Prefers XCloseable and falls back to dispose. The static field still refers to the
            // closed document afterwards.
            XCloseable xCloseable = UnoRuntime.queryInterface(XCloseable.class, xTextDocument);
            if (xCloseable!=null) {
                xCloseable.close(false);
            } else {
                XComponent xComp = UnoRuntime.queryInterface(XComponent.class, xTextDocument);
                xComp.dispose();
            }
            System.out.println("FileUtil - DocumentCloser(): Document closed!");
        } catch (Exception e) {
            System.err.println("FileUtil - DocumentCloser() - Error\t\t:" + e.toString());
        }
    }

    private static String filePathToURL(String file) {
        File f = new File(file);
        StringBuffer sb = new StringBuffer("file:///");
        try {
            sb.append(f.getCanonicalPath().replace('\\', '/'));
        } catch (IOException e) {            
        }
        System.out.println("FileUtil - filePathToURL(): " + sb.toString());
        return sb.toString();
    }
    
    private static String folderPathToURL(String folder) {
        File f = new File(folder);
        StringBuffer sb = new StringBuffer("");
        try {
            sb.append(f.getCanonicalPath().replace('\\', '/'));
        } catch (IOException e) {            
        }
        System.out.println("FileUtil - folderPathToURL(): " + sb.toString());
        return sb.toString();
    }
    
    /**
     * Returns the flag computed once in the constructor; the registry is not checked again.
     */
    public boolean MsoAvailability(){
        return msoExistence;
    }

    public void EncryptPDF(String sourcePDF, String destinationPDF,String userOwner) {
        try {
            PdfReader pdfReader = new PdfReader(sourcePDF);
            PdfStamper pdfStamper = new PdfStamper(pdfReader, new FileOutputStream(destinationPDF));
            // The same string serves as user and owner password. The only permission granted is
            // degraded printing.
            pdfStamper.setEncryption(true,userOwner,userOwner,PdfWriter.ALLOW_DEGRADED_PRINTING);
            pdfStamper.close();
            System.out.println("FileUtil - EncryptPDF() - Source File    --> " + sourcePDF);
            System.out.println("FileUtil - EncryptPDF() - Encrypted File --> " + destinationPDF);
        } catch (Exception e) {
            System.err.println("FileUtil - EncryptPDF() - " + sourcePDF + " --> Error\t\t: " + e.toString());
        }
    }
    
    public void ConvertPDF(String sourceFile, String destinationPDF) {
        try {
            // Starts an office process from oooExeFolder through the bootstrap connector, with the
            // first-start wizard suppressed. The connector is kept in a field for
            // CloseOoConnection.
            String soooExeFolder = folderPathToURL(oooExeFolder);
                     
            File inputFile = new File(sourceFile);
            File outputFile = new File(destinationPDF);
            
            List oooOptions = OOoServer.getDefaultOOoOptions();
            oooOptions.add("-nofirststartwizard");

            OOoServer oooServer = new OOoServer(soooExeFolder, oooOptions);
            bootstrapSocketConnector = new BootstrapSocketConnector(oooServer);
            
            XComponentContext xContext = bootstrapSocketConnector.connect();
            XMultiComponentFactory xServiceManager = xContext.getServiceManager();

            if ( xServiceManager != null ) {
                System.out.println("FileUtil - ConvertPDF() - Connected to a running office ...");
                Object desktop = xServiceManager.createInstanceWithContext("com.sun.star.frame.Desktop",
                        xContext);
                XComponentLoader xComponentLoader  = UnoRuntime.queryInterface(
                        XComponentLoader.class, desktop);
                // The conversion itself goes through a JODConverter socket connection on
                // DEFAULT_PORT, and JODConverter picks the output format from the destination
                // file's extension, e.g. ".pdf".
                OpenOfficeConnection connection = new SocketOpenOfficeConnection(SocketOpenOfficeConnection.DEFAULT_PORT);
                connection.connect();
                DocumentConverter converter = new OpenOfficeDocumentConverter(connection);
                try {
                    converter.convert(inputFile, outputFile);
                } finally {
                    // The socket connection is closed even when conversion fails, while the
                    // bootstrap connector stays open until CloseOoConnection.
                    connection.disconnect();
                }
                
                System.out.println("FileUtil - ConvertPDF() - Source File    --> " + sourceFile);
                System.out.println("FileUtil - ConvertPDF() - Converted File --> " + destinationPDF);
            } else {      
                System.out.println("FileUtil - ConvertPDF() - Can't create a desktop. No connection, no remote office servicemanager available!");       
            }
        } catch (Exception e) {
            System.err.println("FileUtil - ConvertPDF() - " + sourcePDF + " --> Error\t\t: " + e.toString());
        }
    }    
    
    public void CloseOoConnection() {
        try {
            // Without an earlier ConvertPDF call the field is null, and the resulting exception is
            // only logged.
            bootstrapSocketConnector.disconnect();
            System.out.println("FileUtil - CloseOoConnection()");
        } catch (Exception e) {
            System.err.println("FileUtil - CloseOoConnection() - Error\t\t: " + e.toString());
        }
    }
    
	/**
	 * Returns true for every handled id even when the action failed, since nearly all actions
	 * catch and log their own errors. Only those with no catch, such as the Excel open and cell
	 * writes, throw to the host. Branches that read value call toString on it, so they need a
	 * non-null value.
	 */
	@Override
	public boolean setProperty(ID id, Object value) {
		boolean result = false;
		System.out.println(">:setProperty:" + id + ":" + value);
		if (id == FileUtil.DOWNLOADFILENAME) {
			setDownloadFileName(value.toString());
			result = true;
		} else if (id == FileUtil.SAVEDOWNLOAD) {
			saveDownloadAs(value.toString());
			result = true;
		} else if (id == FileUtil.EXCELCREATENEW) {
			excelCreateNew(value.toString());
			result = true;
		} else if (id == FileUtil.EXCELOPEN) {
			excelOpenFile(value.toString());
			result = true;
		} else if (id == FileUtil.EXCELSAVE) {
			excelSaveFile(value.toString());
			result = true;
		} else if (id == FileUtil.EXCELCELL) {
			setExcelCell(value.toString());
			result = true;
		} else if (id == FileUtil.EXCELINSERTVALUE) {
			// The cell comes from the earlier EXCELCELL call and the value from this one, so the
			// two properties must arrive in that order.
			excelInsertValue(cell, value.toString());
			result = true;
		} else if (id == FileUtil.EXCELSHEET) {
			setExcelSheet(value.toString());
			result = true;
		} else if (id == FileUtil.EXCELINSERTFORMULA) {
			excelInsertFormula(cell, value.toString());
			result = true;
		} else if (id == FileUtil.EXCELINSERTFORMAT) {
			excelInsertFormat(cell, value.toString());
			result = true;
		} else if (id == FileUtil.EXCELCLOSE) {
			excelClose();
			result = true;
		} else if (id == FileUtil.EXCELPRINT) {
			excelPrint();
			result = true;
		} else if (id == FileUtil.EXCELDISPLAY) {
			// Boolean.valueOf is true only for "true" in any case, so "1" or "yes" turns Excel
			// visibility off.
			setExcelVisible(Boolean.valueOf(value.toString()).booleanValue());
			result = true;
		} else if (id == FileUtil.EXCELSETWIDTH) {
			excelSetWidth(cell, value.toString());
			result = true;
		} else if (id == FileUtil.WORDCREATENEW) {
			createNewDoc(value.toString());
			result = true;
		} else if (id == FileUtil.WORDOPEN) {
			openWordDoc(value.toString());
			result = true;
		} else if (id == FileUtil.OPENIE) {
			openIE(value.toString());
			result = true;
		} else if (id == FileUtil.OPENALL) {
			openAllDoc(value.toString());
			result = true;
		} else if (id == FileUtil.ADDPAGEBREAKINHTML) {
			addPageBreakInHTML(value.toString());
			result = true;
		} else if (id == FileUtil.WORDKEY) {
			setKey(value.toString());
			result = true;
		} else if (id == FileUtil.WORDINSERTTEXT) {
			insertWordText(value.toString());
			result = true;
		} else if (id == FileUtil.WORDREPLACETEXT) {
			// The search text comes from WORDKEY and the replacement is this value.
			replaceText(key, value.toString());
			result = true;
		} else if (id == FileUtil.WORDSAVE) {
			saveWordFile(value.toString());
			result = true;
		} else if (id == FileUtil.WORDCLOSE) {
			closeWord();
			result = true;
		} else if (id == FileUtil.WORDPRINT) {
			wordPrint();
			result = true;
		} else if (id == FileUtil.CHECKFILENAME) {
			setCheckFileName(value.toString());
			result = true;
		} else if (id == FileUtil.FILEDELETE) {
			deleteFile(value.toString());
			result = true;
		} else if (id == FileUtil.WORDDISPLAY) {
			setWordVisible(Boolean.valueOf(value.toString()).booleanValue());
			result = true;
		} else if (id == FileUtil.WORDPRINTDIALOG) {
			WordPrintDialog();
			result = true;
		} else if (id == FileUtil.WORDSETPASS) {
			setWordPassword(value.toString());
			result = true;
		} else if (id == FileUtil.WORDPROTECT) {
			protectWordDoc();
			result = true;
		} else if (id == FileUtil.WORDUNPROTECT) {
			unprotectWordDoc();
			result = true;
		} else if (id == FileUtil.UPLOADURL) {
			setTargetURL(value.toString());
			result = true;
		} else if (id == FileUtil.UPLOADFILENAME) {
			setUploadFileName(value.toString());
			result = true;
		} else if (id == FileUtil.SFPATH) {
			setServerFileStorePath(value.toString());
			result = true;
		} else if (id == FileUtil.UPLOAD) {
			// The value is ignored; the URL, file and server path come from the three earlier
			// properties.
			upload(targetURL, uploadFileName);
			result = true;
		} else if (id == FileUtil.BLOBDBUSER) {
			setDbUser(value.toString());
			result = true;
		} else if (id == FileUtil.BLOBDBPWD) {
			setDbPwd(value.toString());
			result = true;
		} else if (id == FileUtil.BLOBDBROLE) {
			setDbRole(value.toString());
			result = true;
		} else if (id == FileUtil.BLOBDBURL) {
			setDbUrl(value.toString());
			result = true;
		} else if (id == FileUtil.BLOBINPUTFILE) {
			setInputFile(value.toString());
			result = true;
		} else if (id == FileUtil.BLOBOUTPUTFILE) {
			setOutputFile(value.toString());
			result = true;
		} else if (id == FileUtil.BLOBDBTABLE) {
			setTable(value.toString());
			result = true;
		} else if (id == FileUtil.BLOBDBCOLUMN) {
			setColumn(value.toString());
			result = true;
		} else if (id == FileUtil.BLOBPRIMARYKEY_1) {
			setPrimaryKey_1(value.toString());
			result = true;
		} else if (id == FileUtil.BLOBPRIMARYKEY_2) {
			setPrimaryKey_2(value.toString());
			result = true;
		} else if (id == FileUtil.BLOBPRIMARYKEY_3) {
			setPrimaryKey_3(value.toString());
			result = true;
		} else if (id == FileUtil.BLOBPRIMARYKEY_4) {
			setPrimaryKey_4(value.toString());
			result = true;
		} else if (id == FileUtil.BLOBPRIMARYKEY_5) {
			setPrimaryKey_5(value.toString());
			result = true;
		} else if (id == FileUtil.BLOBPRIMARYKEY_6) {
			setPrimaryKey_6(value.toString());
			result = true;
		} else if (id == FileUtil.BLOBPRIMARYKEY_7) {
			setPrimaryKey_7(value.toString());
			result = true;
		} else if (id == FileUtil.BLOBPRIMARYKEY_8) {
			setPrimaryKey_8(value.toString());
			result = true;
		} else if (id == FileUtil.BLOBPRIMARYKEY_9) {
			setPrimaryKey_9(value.toString());
			result = true;
		} else if (id == FileUtil.BLOBPRIMARYKEYVAL_1) {
			setPrimaryKeyVal_1(value.toString());
			result = true;
		} else if (id == FileUtil.BLOBPRIMARYKEYVAL_2) {
			setPrimaryKeyVal_2(value.toString());
			result = true;
		} else if (id == FileUtil.BLOBPRIMARYKEYVAL_3) {
			setPrimaryKeyVal_3(value.toString());
			result = true;
		} else if (id == FileUtil.BLOBPRIMARYKEYVAL_4) {
			setPrimaryKeyVal_4(value.toString());
			result = true;
		} else if (id == FileUtil.BLOBPRIMARYKEYVAL_5) {
			setPrimaryKeyVal_5(value.toString());
			result = true;
		} else if (id == FileUtil.BLOBPRIMARYKEYVAL_6) {
			setPrimaryKeyVal_6(value.toString());
			result = true;
		} else if (id == FileUtil.BLOBPRIMARYKEYVAL_7) {
			setPrimaryKeyVal_7(value.toString());
			result = true;
		} else if (id == FileUtil.BLOBPRIMARYKEYVAL_8) {
			setPrimaryKeyVal_8(value.toString());
			result = true;
		} else if (id == FileUtil.BLOBPRIMARYKEYVAL_9) {
			setPrimaryKeyVal_9(value.toString());
			result = true;
		} else if (id == FileUtil.BLOBVALUES) {
			setValues(value.toString());
			result = true;
		} else if (id == FileUtil.BLOBINSERTDB) {
			// All arguments come from fields stored by the BLOB properties, and the value of this
			// property is ignored.
			insertBlob(dbUrl, user, pwd, role, inputFile, table,primaryKeyVal_1,
					primaryKeyVal_2, primaryKeyVal_3,primaryKeyVal_4,primaryKeyVal_5,
					primaryKeyVal_6, primaryKeyVal_7, primaryKeyVal_8,primaryKeyVal_9,
					column);
			result = true;
		} else if (id == FileUtil.BLOBUPDATEDB) {
			updateBlob(dbUrl, user, pwd, role, inputFile, table,
					primaryKeyVal_1, primaryKeyVal_2, primaryKeyVal_3,
					primaryKeyVal_4, primaryKeyVal_5, primaryKeyVal_6,
					primaryKeyVal_7, primaryKeyVal_8, primaryKeyVal_9,
					column);
			result = true;
		} else if (id == FileUtil.BLOBREADDB) {
			readBlob(dbUrl, user, pwd, role, outputFile, table,primaryKeyVal_1,
					primaryKeyVal_2, primaryKeyVal_3,primaryKeyVal_4,primaryKeyVal_5,
					primaryKeyVal_6, primaryKeyVal_7, primaryKeyVal_8,primaryKeyVal_9,
					column);
			result = true;
		} else if (id == FileUtil.OPENICBA10) {
			openICBA10();
			result = true;
		} else if (id == FileUtil.REFORMATNOVERWRITE) {
			createLineFormatedF(value.toString());
			result = true;
		}else if (id == FileUtil.DOCUMENTHIDDEN) {
            setOoHidden(Boolean.valueOf(value.toString()).booleanValue());
            result = true;
        }else if (id == FileUtil.DOCUMENTLOADER) {
            DocumentLoader(value.toString());
            result = true;
        }else if (id == FileUtil.DOCUMENTDISPLAY) {
            DocumentDisplay(Boolean.valueOf(value.toString()).booleanValue());
            result = true;
        }else if (id == FileUtil.SEARCHANDREPLACE) {
            SearchAndReplace(key, value.toString());
            result = true;
        }else if (id == FileUtil.DOCUMENTSAVER) {
            DocumentSaver(value.toString());
            result = true;
        }else if (id == FileUtil.DOCUMENTPRINTER) {
            DocumentPrinter();
            result = true;
        }else if (id == FileUtil.DOCUMENTCLOSER) {
            DocumentCloser();
            result = true;
        }else if (id == FileUtil.SOURCEPDF) {
            setSourcePDF(value.toString());
            result = true;
        }else if (id == FileUtil.DESTINATIONPDF) {
            setDestinationPDF(value.toString());
            result = true;
        }else if (id == FileUtil.ENCRYPTPDF) {
            // The value is the PDF password; the paths come from SOURCEPDF and DESTINATIONPDF.
            EncryptPDF(sourcePDF, destinationPDF, value.toString());
            result = true;
        }else if (id == FileUtil.CONVERTPDF) {
            // The value is the source document; the destination comes from DESTINATIONPDF.
            ConvertPDF(value.toString(), destinationPDF);
            result = true;
        }else if (id == FileUtil.CLOSEOOCONNECTION) {
            CloseOoConnection();
            result = true;
        }else if (id == FileUtil.WRITEFILE) {
            writeFile(value.toString());
            result = true;
        }else if (id == FileUtil.CONTENTTOWRITE) {
            setContentToWrite(value.toString());
            result = true;
        }else if (id == FileUtil.FILENAME) {
            setFileName(value.toString());
            result = true;
        } else {
			// Ids not listed here are left to the superclass, whose result is returned unchanged.
			result = super.setProperty(id, value);
		}

		System.out.println("<:setProperty:" + id + ":" + result);
		return result;
	}

	@Override
	public Object getProperty(ID id) {
		System.out.println(">:getProperty:" + id);
		Object result = null;

		// Connecting is a read here, so the host gets a Boolean telling whether the connection was
		// opened.
		if (id == FileUtil.CONNECTURL) {
			result = new Boolean(connectURLFile(downloadFileName));
		} else if (id == FileUtil.FILEEXIST) {
			result = new Boolean(fileExist(checkFileName));

		} else if (id == FileUtil.FILECREATE) {
			result = new Boolean(createFile(checkFileName));

		} else if (id == FileUtil.FILESIZE) {
			// The size comes back as text, e.g. "2048", with "0" for a missing file.
			result = Long.toString(getFileSize(checkFileName));
		} else if (id == FileUtil.CHOOSEFILE) {
			result = chooseFile();
		} else if (id == FileUtil.CHOOSEFOLDER) {
			result = chooseFolder();
		} else if (id == FileUtil.READMICR) {
			result = readMicrFirstLine();
		} else if (id == FileUtil.EXCELREADVALUE) {
			// Needs FILENAME, EXCELSHEET and EXCELCELL set first; a failed read returns null.
			result = excelReadValue(fileName, sheetName, cell);
		} else if (id == FileUtil.MSOAVAILABILITY) {
			result = new Boolean(MsoAvailability());
		}else {
			result = super.getProperty(id);
		}
		System.out.println("<:getProperty:" + result);
		return result;
	}

	public void openICBA10() {
		try {
			String command = "cmd /c start "+ icba10Folder + "icba.bat " + icba10Folder;
			System.out.println("Command " + command);
			Runtime.getRuntime().exec(command);
			System.out.println("Finished running the batch script");
		} catch (Exception e) {
			System.out.println("Error creating the FileInfo panel: " + e);
			e.printStackTrace();
		}
	}

	public void createLineFormatedF(String fileName) {
		StringBuffer buffer = new StringBuffer();
		File inFile = new File(fileName);
		// Reading line by line replaces each original line ending with the platform separator
		// before the bytes are encoded.
		String docDataIn = getContents(inFile);
		System.out.println("FileUtil - createLineFormatedF(): " + fileName);

		// Every byte becomes two hex digits, so 128 hex characters equal 64 bytes. For example,
		// 150 bytes give 300 hex characters, split as 128 plus "0D0A", 128 plus "0D0A", then the
		// last 44 characters, i.e. 64, 64 and 22 bytes.
		String Hex = byteArrayToHexString(docDataIn.getBytes());

		int hexLength = Hex.length();

		// Insert a CR LF after every 64 bytes
		for (int z = 0; z < hexLength; z += 128) {
			// The final block gets no "0D0A", so the output never ends with an added line break.
			if (z + 128 < hexLength) {
				buffer.append(Hex.substring(z, z + 128));
				buffer.append("0D0A");

			} else {
				buffer.append(Hex.substring(z));
			}
		}

		// Decoding the hex back into bytes puts the content back unchanged, with "0D0A" turning
		// into the inserted CR LF pairs.
		byte[] ascii = hexToByte(buffer.toString());
		String docDataOut = new String(ascii);

		String fName = "";
		String path = "";
		if (fileName != null) {
			if (fileName.indexOf("\\") != -1) {
				fName = fileName.substring(fileName.lastIndexOf("\\") + 1);
			} else {
				fName = fileName;
			}
		}
		// Keeps everything up to and including the last backslash; with no backslash this gives ""
		// and the new file lands in the working directory.
		path = fileName.substring(0, fileName.lastIndexOf("\\") + 1);
		// Inserts "x" before the last dot, e.g. "C:\\in\\data.txt" becomes "C:\\in\\datax.txt", so
		// the input file is not overwritten.
		fName = fName.substring(0, fName.lastIndexOf(".")) + "x."
				+ fName.substring(fName.lastIndexOf(".") + 1);

		fileName = path + fName;

		System.out.println("FileUtil - createLineFormatedF(): New file : " + fileName);
		Writer writer = null;

		try {
			File file = new File(fileName);

			writer = new BufferedWriter(new FileWriter(file));
			writer.write(docDataOut);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				if (writer != null) {
					writer.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	private static byte[] hexToByte(String hex) {
		// Two hex characters make one byte, e.g. "0D0A" gives 13 and 10. A trailing odd character
		// is dropped by the integer division.
		byte[] bytes = new byte[hex.length() / 2];

		for (int i = 0; i < bytes.length; i++) {
			// Radix 16 accepts both upper and lower case digits.
			bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
		}
		return bytes;
	}

	private static String byteArrayToHexString(byte[] in) {
		byte ch = 0x00;
		int i = 0;

		// Returns null for a null or empty array instead of an empty string.
		if ((in == null) || (in.length <= 0)) {
			return null;
		}

		String[] pseudo = { "0", "1", "2", "3", "4", "5", "6", "7", "8", "9",
				"A", "B", "C", "D", "E", "F" };
		StringBuffer out = new StringBuffer(in.length * 2);

		while (i < in.length) {
			// For the byte 0xC3, masking gives 0xC0 and the byte cast makes it negative. The
			// sign-extending shift below gives 0xFC, which the 0x0F mask reduces to 0x0C, so "C"
			// is appended, then "3" from the low nibble.
			ch = (byte) (in[i] & 0xF0); // Strip off high nibble

			ch = (byte) (ch >>> 4);

			// shift the bits down
			ch = (byte) (ch & 0x0F);

			// must do this is high order bit is on!
			out.append(pseudo[ch]); // convert the nibble to a String

			ch = (byte) (in[i] & 0x0F); // Strip off low nibble
			out.append(pseudo[ch]); // convert the nibble to a String

			i++;
		}
		return out.toString();
	}

	private static String getContents(File aFile) {
		StringBuffer contents = new StringBuffer();

		BufferedReader input = null;

		try {
			// FileReader uses the platform default encoding, so non-ASCII text depends on the
			// machine's settings.
			input = new BufferedReader(new FileReader(aFile));
			String line = null;

			while ((line = input.readLine()) != null) {
				contents.append(line);
				// Every line, including the last, gets a separator, so the result always ends with
				// one even if the file did not.
				contents.append(System.getProperty("line.separator"));
			}
		} catch (IOException ex) {
			ex.printStackTrace();
		} finally {
			try {
				input.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		return contents.toString();
	}

	private static void setContents(File aFile, String aContents)
			throws FileNotFoundException, IOException {
		// The target must already exist as a writable regular file. Each failed check throws
		// before anything is written.
		if (aFile == null) {
			throw new IllegalArgumentException("FileUtil - File should not be null.");
		}
		if (!aFile.exists()) {
			throw new FileNotFoundException("FileUtil - File does not exist: " + aFile);
		}
		if (!aFile.isFile()) {
			throw new IllegalArgumentException(
					"FileUtil - Should not be a directory: " + aFile);
		}

		if (!aFile.canWrite()) {
			throw new IllegalArgumentException("FileUtil - File cannot be written: "
							+ aFile);
		}

		// use buffering
		Writer output = new BufferedWriter(new FileWriter(aFile));

		try {
			// FileWriter uses the default encoding
			output.write(aContents);
		} finally {
			output.close();
		}
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
		System.out.println("FileUtil - setFileName()");
	}
    
    /**
     * Only stores the text; writeFile uses it.
     */
    private void setContentToWrite(String contentToWrite) {
        this.contentToWrite = contentToWrite;
    }
    
    public void writeFile(String fileName) {
        // Nothing is written and no file is touched until CONTENTTOWRITE has been set.
        if (contentToWrite == null) {
            System.err.println("Content To Write is NULL");
            return;
        }
        System.out.println("FileUtil - File Name:: " + fileName);
        Properties props = new Properties();
        // Reloads the settings on every call, so a changed PrintUtil.properties takes effect
        // without a new instance.
        try (FileInputStream in = new FileInputStream(tempFolder + "PrintUtil.properties")) {
            props.load(in);
        }catch(IOException e){
            System.out.println("FileUtil - Local Properties file is not found. ");
        }
        String encodingCode = null;
        // The same precedence as in the constructor: a non-empty local file wins, otherwise the
        // resource bundle is used.
        if (!props.isEmpty()) {
            encodingCode = props.getProperty("encodingCode").trim();
        }else{
            try{
                ResourceBundle rb = ResourceBundle.getBundle("PrintUtil");
                encodingCode = rb.getString("encodingCode").trim();
            }catch (MissingResourceException e){
                System.err.println("FileUtil - Main Properties file is not found. ");
            }
        }
        System.out.println("FileUtil - encodingCode:: " + encodingCode);
        // Opening the stream creates or truncates the file. If encodingCode is null or unknown,
        // the writer constructor below then throws and the file is left empty.
        try (FileOutputStream fos = new FileOutputStream(new File(fileName))) {
            // Writes the text in the configured encoding, e.g. "UTF-8", rather than the platform
            // default that the other file writers here use.
            Writer out = new BufferedWriter(new OutputStreamWriter(fos,encodingCode));
            out.write(contentToWrite);
            out.flush();
            out.close();
        } catch (IOException e) {
            System.err.println("FileUtil - IOException::" + e);
        } catch (Exception e) {
            System.err.println("FileUtil - Exception::" + e);
        }
    }

}
