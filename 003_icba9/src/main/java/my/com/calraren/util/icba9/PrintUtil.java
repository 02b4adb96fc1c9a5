package my.com.calraren.util.icba9;

import com.lowagie.text.Font;
import com.lowagie.text.Paragraph;
import com.lowagie.text.Rectangle;
import com.lowagie.text.pdf.BaseFont;
import com.lowagie.text.pdf.PdfWriter;

import java.awt.print.Book;
import java.awt.print.PageFormat;
import java.awt.print.PrinterJob;
import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.security.AccessController;
import java.util.MissingResourceException;
import java.util.Properties;
import java.util.ResourceBundle;

import oracle.forms.properties.ID;
import oracle.forms.ui.VBean;

import org.icepdf.core.exceptions.PDFException;
import org.icepdf.core.exceptions.PDFSecurityException;
import org.icepdf.core.pobjects.Document;
import org.icepdf.ri.common.views.DocumentViewController;
import org.icepdf.ri.common.PrintHelper;
import org.icepdf.ri.common.SwingController;
import org.icepdf.ri.common.views.DocumentViewControllerImpl;

import sun.security.action.GetPropertyAction;

/**********(START) Reminder to change VERSION before deploy**************/
/*
#Properties in the Properties file
  fontType
  systemLanguage
  fontTypeDirectory
  mainOrientation
  laserOrientation
  controlCharacterNorm
  controlCharacterComp
  controlCharacterA4
  fontSizeNorm
  fontSizeComp
  fontSizeA4
  sslEnable
  deleteReportTxt
  directPrinting
  maxMemorySize
  xMarginSize
  yMarginSize
  xMargin
  yMargin
  xScale
  yScale
  reportServerIP
  reportServerPort
  pdfExeFileLocation
  encodingCode
  serverOS
              
*/
/*********(END) Reminder to change VERSION before deploy**************/

public class PrintUtil extends VBean {

  private static final long serialVersionUID = 4821632844436371242L;

  private PrintDocument PD=new PrintDocument();
  private FileUtil FU= new FileUtil();
  private Properties props = new Properties();

  /**********(START) Reminder to change VERSION before deploy**************/
  //Begin Implementation for VBEAN
  public static final ID PRINTFILENAME = ID.registerProperty("printfilename"); //Set File Name
  public static final ID PRINTPAGESTART = ID.registerProperty("printpagestart"); //Set Page Start
  public static final ID PRINTPAGEEND = ID.registerProperty("printpageend"); //Set Page End
  public static final ID PRINTSHOWGUI = ID.registerProperty("printshowgui"); //Show GUI
  public static final ID PRINT = ID.registerProperty("print"); //Application Invoke
  public static final ID PRINTCOPIES = ID.registerProperty("printcopies"); //Set Copies

  //Socket
  public static final ID SOCKETIP = ID.registerProperty("socketip"); //Set IP
  public static final ID SOCKETPORT = ID.registerProperty("socketport"); //Set port
  public static final ID SOCKETTIMEOUT = ID.registerProperty("sockettimeout"); //Set Timeout
  public static final ID SOCKETDATA = ID.registerProperty("socketdata"); //Set Data
  public static final ID SOCKETINIT = ID.registerProperty("socketinit"); //Get Initialization
  public static final ID SOCKETOPEN = ID.registerProperty("socketopen"); //Get Open Connection
  public static final ID SOCKETCLOSE = ID.registerProperty("socketclose"); //Set Close Connection
  public static final ID SOCKETSEND = ID.registerProperty("socketsend"); //Get Sending Data
  public static final ID SOCKETREAD = ID.registerProperty("socketread"); //Get Reading Data

  public static final ID DIRECTPRINTPDF = ID.registerProperty("directprintpdf");
  //End Implementation for VBEAN

  public static final String hostEncoding = AccessController.doPrivileged(new GetPropertyAction("file.encoding"));
  private final String VERSION = "PrintUtil - BASE VERSION 3.5";
  private String  tempFolder = "c:\\ICBA\\TMP\\";
  /**********(END) Reminder to change VERSION before deploy**************/
  private String ip , rptFileName, tempFileName = tempFolder+"TempReportPrint.txt",data;
  private int port, timeout, pageStart, pageEnd;
  private boolean showGUI;
  private Socket socket;
  private InetSocketAddress inetSocketAddress;
  //Initialize variables
  //Default Paper Dimension
  private double paperWidth=0.0, paperHeight=0.0, xMargin=0.0, yMargin=0.0;
  private String fontType="",systemLanguage="",fontTypeDirectory="";
  private int paperTopMargin=10, paperBottomMargin=10, paperLeftMargin=10, paperRightMargin=10;
  private int pageNoCount=0, fontSizeNorm=0,fontSizeComp=0,fontSizeA4=0,
  xMarginSize=0, yMarginSize=0;
  private double xScale=1,yScale=1;
  private String mainOrientation="",
    laserOrientation="",
    controlCharacterNorm="",
    controlCharacterComp="",
    controlCharacterA4="";
  private boolean directPrinting= false,deleteReportTxt=false,sslEnable=false;
  private long maxMemorySize=0;
  private String reportServerIP="",reportServerPort="",reportServerUrl="";
  private String CHARSET_ENCODING="",pdfExeFileLocation="";
  private static String osLineTerminator = "\n";
  private ByteArrayOutputStream bos;
  private int copies = 1;
  private String server="";

  private PrinterJob pjob = null;
  private Document pdf = null;
  private PrintHelper printHelper = null;

  public PrintUtil() {
    System.out.println("PrintUtil Version :"+VERSION); //show version
    osLineTerminator = System.getProperty("line.separator");

    /*********(START) Reminder to change VERSION before deploy**************/
    //Initialize the local folder properties file location
    try (FileInputStream in = new FileInputStream(tempFolder+"PrintUtil.properties")) {
        props.load(in);
    }catch(IOException e){
        System.out.println("PrintUtil - Local Properties file is not found");
    }

    if (!props.isEmpty()) {
        System.out.println("PrintUtil -Read from Local Properties file");
        fontType = props.getProperty("fontType");
        systemLanguage = props.getProperty("systemLanguage");
        fontTypeDirectory = props.getProperty("fontTypeDirectory"+systemLanguage);
        mainOrientation=props.getProperty("mainOrientation").trim();
        laserOrientation=props.getProperty("laserOrientation").trim();
        controlCharacterNorm=props.getProperty("controlCharacterNorm");
        controlCharacterComp=props.getProperty("controlCharacterComp");
        controlCharacterA4=props.getProperty("controlCharacterA4");
        fontSizeNorm=Integer.parseInt(props.getProperty("fontSizeNorm").trim());
        fontSizeComp=Integer.parseInt(props.getProperty("fontSizeComp").trim());
        fontSizeA4=Integer.parseInt(props.getProperty("fontSizeA4").trim());
        sslEnable=stringToBoolean(props.getProperty("sslEnable").trim());
        deleteReportTxt=stringToBoolean(props.getProperty("deleteReportTxt").trim());
        directPrinting=stringToBoolean(props.getProperty("directPrinting").trim());
        maxMemorySize=Long.parseLong(props.getProperty("maxMemorySize").trim());
        xMarginSize=Integer.parseInt(props.getProperty("xMarginSize"));
        yMarginSize=Integer.parseInt(props.getProperty("yMarginSize"));
        xMargin=Double.parseDouble(props.getProperty("xMargin"));
        yMargin=Double.parseDouble(props.getProperty("yMargin"));
        xScale=Double.parseDouble(props.getProperty("xScale"));
        yScale=Double.parseDouble(props.getProperty("yScale"));
        reportServerIP=props.getProperty("reportServerIP");
        reportServerPort=props.getProperty("reportServerPort");
        pdfExeFileLocation=props.getProperty("pdfExeFileLocation");
        CHARSET_ENCODING=props.getProperty("encodingCode".trim());
        server=props.getProperty("serverOS");
    }
    else
    {
        System.out.println("PrintUtil -Read from Server Properties file");
        try{
            ResourceBundle rb = ResourceBundle.getBundle("PrintUtil");
            fontType = rb.getString("fontType");
            systemLanguage = rb.getString("systemLanguage");
            fontTypeDirectory = rb.getString("fontTypeDirectory" + systemLanguage);
            mainOrientation=rb.getString("mainOrientation").trim();
            laserOrientation=rb.getString("laserOrientation").trim();
            controlCharacterNorm=rb.getString("controlCharacterNorm");
            controlCharacterComp=rb.getString("controlCharacterComp");
            controlCharacterA4=rb.getString("controlCharacterA4");
            fontSizeNorm=Integer.parseInt(rb.getString("fontSizeNorm").trim());
            fontSizeComp=Integer.parseInt(rb.getString("fontSizeComp").trim());
            fontSizeA4=Integer.parseInt(rb.getString("fontSizeA4").trim());
            sslEnable=stringToBoolean(rb.getString("sslEnable").trim());
            deleteReportTxt=stringToBoolean(rb.getString("deleteReportTxt").trim());
            directPrinting=stringToBoolean(rb.getString("directPrinting").trim());
            maxMemorySize=Long.parseLong(rb.getString("maxMemorySize").trim());
            xMarginSize=Integer.parseInt(rb.getString("xMarginSize"));
            yMarginSize=Integer.parseInt(rb.getString("yMarginSize"));
            xMargin=Double.parseDouble(rb.getString("xMargin"));
            yMargin=Double.parseDouble(rb.getString("yMargin"));
            xScale=Double.parseDouble(rb.getString("xScale"));
            yScale=Double.parseDouble(rb.getString("yScale"));
            reportServerIP=rb.getString("reportServerIP");
            reportServerPort=rb.getString("reportServerPort");
            pdfExeFileLocation=rb.getString("pdfExeFileLocation");
            CHARSET_ENCODING=rb.getString("encodingCode".trim());
            server=rb.getString("serverOS");
        }
        catch(MissingResourceException e){
            System.err.println("PrintUtil - Server Properties file is not found.");
        }
    }
    /*********(END) Reminder to change VERSION before deploy**************/
    /*prepare for printing, initialize printing service*/
    PD.setFontType(fontType);
    PD.setXMarginSize(xMarginSize);
    PD.setYMarginSize(yMarginSize);
    PD.setXMargin(xMargin);
    PD.setYMargin(yMargin);
    PD.setXScale(xScale);
    PD.setYScale(yScale);
    PD.setOsLineTerminator(osLineTerminator);

    if (sslEnable){
      reportServerUrl= "https://"+reportServerIP+":"+reportServerPort+"/forms90/reports/tmp/";
    }
    else{
       reportServerUrl= "http://"+reportServerIP+":"+reportServerPort+"/forms90/reports/tmp/";
    }

    /**********(START) Reminder to change VERSION before deploy**************/
    System.out.println("PrintUtil -<--- Read from Properties File--->");
    System.out.println("PrintUtil - mainOrientation\t\t: " + mainOrientation);
    System.out.println("PrintUtil - laserOrientation\t\t: " + laserOrientation);
    System.out.println("PrintUtil - fontType\t\t: " + fontType);
    System.out.println("PrintUtil - paperWidth\t\t: " + paperWidth);
    System.out.println("PrintUtil - paperHeight\t\t: " + paperHeight);
    System.out.println("PrintUtil - xMarginSize\t\t: " + xMarginSize);
    System.out.println("PrintUtil - yMarginSize\t\t: " + yMarginSize);
    System.out.println("PrintUtil - xMargin\t\t: " + xMargin);
    System.out.println("PrintUtil - yMargin\t\t: " + yMargin);
    System.out.println("PrintUtil - xScale\t\t: " + xScale);
    System.out.println("PrintUtil - yScale\t\t: " + yScale);
    System.out.println("PrintUtil - controlCharacterNorm\t: " + controlCharacterNorm);
    System.out.println("PrintUtil - controlCharacterComp\t: " + controlCharacterComp);
    System.out.println("PrintUtil - controlCharacterA4\t\t: " + controlCharacterA4);
    System.out.println("PrintUtil - fontSizeNorm\t\t: " + fontSizeNorm);
    System.out.println("PrintUtil - fontSizeComp\t\t: " + fontSizeComp);
    System.out.println("PrintUtil - fontSizeA4\t\t: " + fontSizeA4);
    System.out.println("PrintUtil - deleteReportTxt\t\t: " + deleteReportTxt);
    System.out.println("PrintUtil - directPrinting\t\t: " + directPrinting);
    System.out.println("PrintUtil - memorySize\t\t: " + maxMemorySize);
    System.out.println("PrintUtil - sslEnable\t\t: " + sslEnable);
    System.out.println("PrintUtil - reportServerIP\t\t: " + reportServerIP);
    System.out.println("PrintUtil - reportServerPort\t\t: " + reportServerPort);
    System.out.println("PrintUtil - reportServerUrl\t\t: " + reportServerUrl);
    System.out.println("PrintUtil - CHARSET ENCODING\t\t: " + CHARSET_ENCODING);
System.out.println("PrintUtil - server Operating System\t\t: " + server);
    /**********(END) Reminder to change VERSION before deploy**************/
  }

  public String getVersion() {
    return VERSION;
  }
  /*Array of String message*/
  private final String[] sysMsg = {"PrintUtil - preDoPrint(): Print range: All.", //0
    "PrintUtil - preDoPrint(): Page range: Correct.",							 //1
    "PrintUtil - preDoPrint(): countBreak: ",  									 //2
    "PrintUtil - preDoPrint(): Page array out of bound.", 						 //3
    "PrintUtil - doPrint(): Lookup Default PrintService.", 						 //4
  };

  /*******************************************************************************
   To handle Setting of file name of the report
  *******************************************************************************/
  public void setFileName(String fileName) {
    rptFileName = fileName;
    System.out.println("PrintUtil - setFileName()\t\t: " + fileName);
  }
  /*******************************************************************************
   To handle Setting of start page of the report to be print
  *******************************************************************************/
  public void setPageStart(int pageStart){
  	this.pageStart = pageStart;
    System.out.println("PrintUtil - setPageStart()\t\t: " + pageStart);
  }

  /*******************************************************************************
   To handle Setting end page of the report to be print
  *******************************************************************************/
  public void setPageEnd(int pageEnd){
  	this.pageEnd = pageEnd;
    System.out.println("PrintUtil - setPageEnd()\t\t: " + pageEnd);
  }

  /*******************************************************************************
   To handle Showing GUI (Dialog box) for printing
  *******************************************************************************/
  public void setShowGUI(boolean showGUI){
  	this.showGUI = showGUI;
    System.out.println("PrintUtil - setShowGUI()\t\t: " + showGUI);
  }

  /*******************************************************************************
   To convert a String to boolean ("0" and "false" are false)
  *******************************************************************************/
  public static final boolean stringToBoolean(String str) {
    if ( str.trim().equals("0") ) {
        return false;
    } else {

        str = str.trim().toLowerCase();

        if (str.equals ("false")) {
          return false;
        }

        else {
          return true;
        }

    }
 }

  

  /*******************************************************************************
   preDoPrint method - Detecting which file need to be loaded. If the page numbers
   are set to 0 then it means printing the whole file directly. Otherwise the
   selected page range is extracted before calling the doPrint method, which
   sends the report to PrintDocument.
  *******************************************************************************/
  public void preDoPrint(String fileName, int pageStart, int pageEnd, boolean showGUI) {
    ByteArrayOutputStream bos = null;
    InputStream ins=null;
    FileInputStream fin = null;
    FileOutputStream fos = null;

    StringBuffer buffer = new StringBuffer();
    int character = 0, iByte=0, countBreak=0;
    String ctlChar="";
    // A report saved locally below switches direct printing off for itself alone
    boolean direct = directPrinting;

    PD.setFile(fileName);
    try {

      if ( directPrinting ){
        FU.connectURLFile(reportServerUrl+getFileName(fileName));
        ins=FU.getFromMemory();

        //if the report exceeds maxMemorySize, save it locally
        //and use local file printing
        if (ins.available()>maxMemorySize){
          fos = new FileOutputStream(fileName);
          while( (iByte=ins.read())!=-1 ) fos.write(iByte);
          fos.close();
          PD.setDeleteReportTxt(true);
          directPrinting = false;

         }

      }

      if ((directPrinting && !deleteReportTxt)) {
	      PD.setDeleteReportTxt(false);
      }
      else if (deleteReportTxt){
        PD.setDeleteReportTxt(true);
      }


      if (pageStart == 0 && pageEnd == 0) {
      /* pageStart and pageEnd is 0 , then print the whole report*/
        System.out.println(sysMsg[0]);
        if (directPrinting) {
          // The fetched report is kept in memory and printed from there
          bos = new ByteArrayOutputStream();
          System.out.println("PrintUtil - Printing from Memory");
          while ((character = ins.read()) != -1) {
            buffer.append((char) character);
            bos.write(character);
          }
          ins.close();
          setBos(bos);
        } else {
        fin = new FileInputStream(fileName);

        System.out.println("PrintUtil - Printing from File");
        while ((character = fin.read()) != -1) buffer.append((char) character);

          fin.close();
        }

          ctlChar = buffer.toString().substring(0,5);
          System.out.println("PrintUtil - Control Character : " + ctlChar);
          if (ctlChar.indexOf(controlCharacterComp, 0) > -1 && pageStart > 1) {
            System.out.println("PrintUtil - Compressed Size Report");
            PD.setOrientation(mainOrientation);
            PD.setFontSize(fontSizeComp);
          } else if (ctlChar.indexOf(controlCharacterNorm, 0) > -1 && pageStart > 1) {
            System.out.println("PrintUtil - Normal Size Report");
            PD.setOrientation(mainOrientation);
            PD.setFontSize(fontSizeNorm);
          } else if (ctlChar.indexOf(controlCharacterA4, 0) > -1 && pageStart > 1) {
            System.out.println("PrintUtil - A4 Size Report");
            PD.setOrientation(laserOrientation);
            PD.setFontSize(fontSizeA4);
          }else{
            System.out.println("PrintUtil - Report without control character");
            PD.setOrientation(mainOrientation);
            PD.setFontSize(fontSizeNorm);
          }



          setRptFileName(fileName);
          doPrint(showGUI, !directPrinting);
      }
      else if (pageStart<=pageEnd && pageStart> 0) {
/*print according to what page they have selected*/
        if (directPrinting){
        	System.out.println("PrintUtil - memorySize\t\t:" + ins.available());
          System.out.println("PrintUtil - directPrinting\t\t:"+ directPrinting);
          bos = new ByteArrayOutputStream();

          System.out.println("PrintUtil - Print from page " + pageStart + " to page " + pageEnd);
	  System.out.println("PrintUtil - Printing from Memory");
	  do {
            iByte=ins.read();
            if (iByte!=-1) {
              buffer.append((char) iByte);
              //count form feeds (page breaks)
              if (iByte==12) {
                countBreak++;
                System.out.println(sysMsg[2] + countBreak);
              }
              //the form feed closing the page before the range is not part of it
              if (iByte==12 && countBreak==pageStart-1) continue;

              if (pageStart==1 && pageEnd==1 && countBreak <1) {
            	bos.write(iByte);
              }else if (countBreak >= pageStart-1 && countBreak <= pageEnd-1) {
            	bos.write(iByte);
              }

              if (countBreak > pageEnd-1) {
                bos.write(12);
		    	  break;
              }
            }
	  } while (iByte!=-1);

          ins.close();
          bos.close();
      	  setBos(bos);
        }else{
          fin = new FileInputStream(fileName);
          fos = new FileOutputStream(tempFileName);

          System.out.println("PrintUtil - Printing from File");
	  do {
            iByte=fin.read();
            if (iByte!=-1) {
              buffer.append((char) iByte);
              //count form feeds (page breaks)
              if (iByte==12) {
                countBreak++;
                System.out.println(sysMsg[2] + countBreak);
              }
              //the form feed closing the page before the range is not part of it
              if (iByte==12 && countBreak==pageStart-1) continue;
              if (pageStart==1 && pageEnd==1 && countBreak <1) {
            	fos.write(iByte);
              }else if (countBreak >= pageStart-1 && countBreak <= pageEnd-1) {
            	fos.write(iByte);
              }

              if (countBreak > pageEnd-1) {
                fos.write(12);
		    	  break;
              }
            }
	    } while (iByte!=-1);
          fin.close();
          fos.close();
          setRptFileName(tempFileName);
        }//end else if direct printing
        ctlChar = buffer.toString().substring(0,5);
        System.out.println("PrintUtil - Control Character : " + ctlChar);
        if (ctlChar.indexOf(controlCharacterComp, 0) >= 0 && pageStart > 1) {
          System.out.println("PrintUtil - Compressed Size Report");
          PD.setOrientation(mainOrientation);
          PD.setFontSize(fontSizeComp);
        } else if (ctlChar.indexOf(controlCharacterNorm, 0) >= 0 && pageStart > 1) {
          System.out.println("PrintUtil - Normal Size Report");
          PD.setOrientation(mainOrientation);
          PD.setFontSize(fontSizeNorm);
        } else if (ctlChar.indexOf(controlCharacterA4, 0) >= 0 && pageStart > 1) {
          System.out.println("PrintUtil - A4 Size Report");
          PD.setOrientation(laserOrientation);
          PD.setFontSize(fontSizeA4);
        } else {
          System.out.println("PrintUtil - Report without control character");
          PD.setOrientation(mainOrientation);
          PD.setFontSize(fontSizeNorm);
        }
        doPrint(showGUI, false);
      } else System.out.println(sysMsg[3]);
      
      
    } catch (IOException ex) {
    	System.err.println("PrintUtil - Error" + ex.toString());
    }
    directPrinting = direct;
  }

  /*******************************************************************************
   doPrint method - reads the report, strips the control characters and passes
   the text to PrintDocument
  *******************************************************************************/
  private void doPrint(boolean showGUI, boolean printAll) {
    InputStreamReader isr = null;
    InputStream ins=null;
    BufferedReader reader = null;
    ByteArrayInputStream bais = null;
    FileInputStream fis = null;

    StringBuffer buffer = new StringBuffer();
    String dataLine="", filteredString = "";
    try {
    	System.out.println("PrintUtil - Host Encoding \t\t: " + hostEncoding);
      if (directPrinting){
         ins=FU.getFromMemory();

              if (!printAll) {
              	bais = new ByteArrayInputStream(getBos().toByteArray());
              	isr = new InputStreamReader(bais, CHARSET_ENCODING);
              }
              else{
              	isr = new InputStreamReader(ins, CHARSET_ENCODING);
              }
      }
      else {
        System.out.println("PrintUtil - Report File Name \t\t: " + getRptFileName());
        fis = new FileInputStream(getRptFileName());
        isr = new InputStreamReader(fis, CHARSET_ENCODING);
      }

      reader = new BufferedReader(isr);
      while ((dataLine = reader.readLine()) != null) {
        if (dataLine.indexOf(controlCharacterComp, 0) > -1) {
          System.out.println("PrintUtil - Compressed Size Report");
          dataLine = dataLine.substring(4); //removing control char
          buffer.append(dataLine);
          buffer.append(osLineTerminator);
          PD.setOrientation(mainOrientation);
          PD.setFontSize(fontSizeComp);
        }else if (dataLine.indexOf(controlCharacterNorm, 0) > -1) {
          System.out.println("PrintUtil - Normal Size Report");
          dataLine = dataLine.substring(3); //removing control char
          buffer.append(dataLine);
          buffer.append(osLineTerminator);
          PD.setOrientation(mainOrientation);
          PD.setFontSize(fontSizeNorm);
        }else if (dataLine.indexOf(controlCharacterA4, 0) > -1) {
          System.out.println("PrintUtil - A4 Size Report");
          dataLine = dataLine.substring(3); //removing control char
          buffer.append(dataLine);
          buffer.append(osLineTerminator);
          PD.setOrientation(laserOrientation);
          PD.setFontSize(fontSizeA4);
        }else if (dataLine.indexOf("\f", 0) > -1) {
          // Only blank padding before the form feed is dropped; text there ends the previous page
          if (dataLine.substring(0, dataLine.indexOf("\f")).trim().length() == 0) {
            dataLine = dataLine.substring(dataLine.indexOf("\f") );
          }
          buffer.append(dataLine);
          buffer.append(osLineTerminator);
        }else if(dataLine.trim().length()==0){
          buffer.append(dataLine);
          buffer.append(osLineTerminator);
		}else{
          buffer.append(dataLine);
          buffer.append(osLineTerminator);
        }
      }
      filteredString = tokenizerFilter(buffer.toString());
      PD.setShowPrintDialog(showGUI);
      reader.close();

      /**
       * On a WINDOWS server the filtered string is printed,
       * otherwise the unfiltered buffer is printed.
       */
      if(server.equals("WINDOWS")){
          PD.setRptString(filteredString);
      }else{
    	  PD.setRptString(buffer.toString());
      }


      PD.runPrintJob();
    } catch (Exception e) {
      System.err.println("PrintUtil - doPrint() Error\t\t: " + e.toString());
    }
  }
  /*A method to handle batch printing which has Form Feed at the end of line
    resulted blank page for each print page
  */
  private String tokenizerFilter(String input){
    String[] inputArray = input.split("\n\r\n");
    String result="";

    for (int i=0;i<inputArray.length;i++) {
      result = result + inputArray[i] + osLineTerminator;
    }

    return result.substring(0,result.length()-2);
  }

  /*******************************************************************************
   generate pdf file, with the capabilty of printing
  *******************************************************************************/
  public void generatePDF(String sourceFileName) {
    try {
      StringBuffer contents = new StringBuffer();
      BaseFont baseFont = BaseFont.createFont(fontTypeDirectory,"Identity-H",true);
      Font fontFormat = new Font(baseFont, 8, Font.NORMAL);

      Rectangle rec = new Rectangle(1071f,792f);

      InputStream ins=null;
      BufferedReader input=null;
      String line = null, outputFile = null;
      com.lowagie.text.Document document = new com.lowagie.text.Document(rec, paperLeftMargin, paperRightMargin,
        paperTopMargin, paperBottomMargin);

      outputFile = tempFolder + getFileName(sourceFileName) + ".pdf";

      System.out.println("PrintUtil - Pdf file name\t\t:" + outputFile);
      FU.connectURLFile(sourceFileName);
      ins=FU.getFromMemory();
      input = new BufferedReader(new InputStreamReader(ins));
      PdfWriter.getInstance(document, new FileOutputStream(outputFile));
      document.open();

      while ((line = input.readLine()) != null) {
        if (line.indexOf("\u001bP\u001b\u000f", 0) > -1) { // Compressed
          System.out.println("PrintUtil - Compressed PDF:");
          line.concat(" ").concat(line.replaceFirst(controlCharacterComp, " "));
          contents.append(" ");
          fontFormat = new Font(baseFont, fontSizeComp, Font.NORMAL);  // Set Font Size
          line =  line.substring(4);   // Remove control characters
        } else if (line.indexOf(controlCharacterNorm, 0) > -1) { // normal
          System.out.println("PrintUtil - Normal PDF:");
          line.concat(" ").concat(line.replaceFirst(controlCharacterNorm, " "));
          contents.append(" ");
          fontFormat = new Font(baseFont, fontSizeNorm-4, Font.NORMAL); // Set Font Size
          line =  line.substring(3);   // Remove control characters
        } else if (line.indexOf(controlCharacterA4, 0) > -1) { // A4
          System.out.println("PrintUtil - A4 PDF:");
          line.concat(" ").concat(line.replaceFirst(controlCharacterA4, " "));
          contents.append(" ");
          fontFormat = new Font(baseFont, fontSizeA4, Font.NORMAL);  // Set Font Size
          line =  line.substring(3);   // Remove control characters
        }

        if (line.indexOf("\f",0)> -1){
          document.add(new Paragraph(contents.toString(), fontFormat));
          contents = new StringBuffer();
          document.newPage();
          pageNoCount++;
        }else {
          document.add(new Paragraph(contents.toString(), fontFormat));
          contents = new StringBuffer();
        }

        contents.append(line);
        contents.append(System.getProperty("line.separator"));
      }

      document.add(new Paragraph(contents.toString(), fontFormat));
      System.out.println("PrintUtil - PDF page number\t\t:" + pageNoCount);
      document.close();
    }
    catch(Exception e) {
    	System.err.println("PrintUtil - generatePDF() Error\t\t:" + e.toString());
      	e.printStackTrace();
    }
  }

  /*******************************************************************************
   print a PDF file, through the use of TXT
  *******************************************************************************/
  public void printPDF(String pdfFileName, int pageStart, int pageEnd, boolean showGUI) {
    System.out.println("PrintUtil - Pdf 2 Text file Name :"+getPdf2txt(pdfFileName));
    FU.accessLocalFile(pdfExeFileLocation, pdfFileName);
    directPrinting=true;
    preDoPrint(getPdf2txt(pdfFileName),pageStart,pageEnd,showGUI);
  }

  /*******************************************************************************
   print a PDF file directly
  *******************************************************************************/
  public void directPrintPdf(String pdfFileName, int startPage,
    int endPage, boolean showPrintDialog) {
    int calcStartPage = 0;
    int calcEndPage = 0;
    try {
      System.out.println("PrintUtil - directPrintPdf() - Printing PDF file: " + pdfFileName);
      System.getProperties().put("org.icepdf.core.scaleImages", "false");
      pdf = new Document();
      pdf.setFile(pdfFileName);
      SwingController sc = new SwingController();
      DocumentViewController vc = new DocumentViewControllerImpl(sc);
      vc.setDocument(pdf);
      printHelper = new PrintHelper(vc.getViewContainer(), pdf.getPageTree(), (int) vc.getRotation());

      if (showPrintDialog) {
        showPrintDialog(pdfFileName);
      } else {
        if (startPage == 0 && endPage == 0) {
          System.out.println("PrintUtil - directPrintPdf(): Print all page(s).");
          calcStartPage = 0;
          calcEndPage = pdf.getPageTree().getNumberOfPages();
        } else if (startPage <= endPage && startPage > 0) {
          System.out.println("PrintUtil - directPrintPdf(): Print from page " + startPage + " to page " + endPage);
          calcStartPage = startPage - 1;
          calcEndPage = endPage -1;
        } else {
          System.out.println("PrintUtil - directPrintPdf(): Print default.");
          calcStartPage = 0;
          calcEndPage = pdf.getPageTree().getNumberOfPages();
        }
        silentPrint(calcStartPage, calcEndPage);
      }
      System.out.println("PrintUtil - directPrintPdf() - Completed.");
    } catch (FileNotFoundException e) {
      System.err.println("PrintUtil - directPrintPdf() - PDF file not found: " + e.toString());
    } catch (IOException e) {
      System.err.println("PrintUtil - directPrintPdf() - Error loading PDF file: " + e.toString());
    } catch (PDFSecurityException e) {
      System.err.println("PrintUtil - directPrintPdf() - PDF security exception, unspported encryption type: " + e.toString());
    } catch (PDFException e) {
      System.err.println("PrintUtil - directPrintPdf() - Error loading PDF document: " + e.toString());
    } catch (Exception e) {
      e.printStackTrace();
      System.err.println("PrintUtil - directPrintPdf() - Error Printing document: " + e.toString());
    } finally {
      pdf.dispose();
    }
  }

  /*******************************************************************************
   print the given page range without a dialog
  *******************************************************************************/
  public void silentPrint(int startPage, int endPage) {
    try {
      printHelper.setupPrintService(startPage, endPage, copies, true, false);
      printHelper.print();
      System.out.println("PrintUtil - silentPrint() - Completed.");
    } catch (Exception e) {
      System.err.println("PrintUtil - silentPrint() - Error\t\t:" + e.toString());
    }
  }

  /*******************************************************************************
   print through the printer dialog
  *******************************************************************************/
  public void showPrintDialog(String pdfFileName) {
    try {
      pjob = PrinterJob.getPrinterJob();
      pjob.setJobName(pdfFileName);

      Book book = new Book();
      PageFormat pageFormat = new PageFormat();
      book.append(printHelper, pageFormat, pdf.getNumberOfPages());

      pjob.setPrintable(printHelper);
      if (!pjob.printDialog()) {
        System.out.println("PrintUtil - showDialogPrint() - Cancelled.");
        return;
      }
      pjob.print();
      System.out.println("PrintUtil - showDialogPrint() - Completed.");
    } catch (Exception e) {
      System.err.println("PrintUtil - showDialogPrint() - Error\t\t:" + e.toString());
    }
  }

  /*******************************************************************************
   getfile name, cut out the extension of the file
  *******************************************************************************/
  public String getFileName(String fileName) {
    String txtFile = "";
    if (fileName != null) {
      if (fileName.indexOf("/") != -1) {
        txtFile = fileName.substring(fileName.lastIndexOf("/") + 1);
        return txtFile.substring(0, txtFile.toLowerCase().indexOf(".txt"));
      } else if (fileName.indexOf("\\") != -1)
        return fileName.substring(fileName.lastIndexOf("\\") + 1);
      else
        return fileName;
    }
    return "";
  }

  public String getPdf2txt(String fileName) {
    return (fileName.substring(0, fileName.toLowerCase().indexOf(".pdf")))+".TXT";
  }

  /*******************************************************************************
   Block to handle socket functionality such as open (socketOpen) - connect to printer server;
   socketClose - disconnect method and reset socket object. Next, the socketRead
   - read value from printer server (0,1,2,3). Also socketSend to send data to printer.
  *******************************************************************************/
  public void socketSetIp(String _ip) {
    ip = _ip;
  }

  public String socketGetIp() {
    return ip;
  }
  public void socketSetPort(int _port) {
    port = _port;
  }

  public int socketGetPort() {
    return port;
  }

  public void socketSetTimeout(int _timeout) {
    timeout = _timeout;
  }

  public int socketGetTimeout() {
    return timeout;
  }

  public void socketSetData(String _data) {
    data = _data;
  }

  public String socketGetData() {
    return data;
  }

  public boolean socketInit(String _ip, int _port){
    boolean result = false;
    try {

      InetAddress inetAddress = InetAddress.getByName(_ip);
      System.out.println("PrintUtil - socketInit(), inetAddress\t\t: " + inetAddress);
      inetSocketAddress = new InetSocketAddress(inetAddress,_port);
      System.out.println("PrintUtil - socketInit(), inetSocketAddress\t\t: " + inetSocketAddress);
      result = true;
    }
    catch (UnknownHostException e) {
      System.err.println("PrintUtil - socketInit(), Error\t\t: "+e.getMessage());
    }
    return result;
  }

  public boolean socketOpen(int _timeout){
	boolean result = false;
	try {
	  socket = new Socket();
	  socket.connect(inetSocketAddress,_timeout);
	  System.out.println("PrintUtil - socketOpen(): true - Successfully Connected!");
	  result = true;
	}
	catch (UnknownHostException e) {
	  System.err.println("PrintUtil - socketOpen(), Error\t\t: "+e.getMessage());
	}
	catch (SocketTimeoutException e) {
	  System.err.println("PrintUtil - socketOpen(), Error\t\t: "+e.getMessage());
	}
	catch (IOException e) {
	  System.err.println("PrintUtil - socketOpen(), Error\t\t: "+e.getMessage());
	}
	return result;
  }

  public void socketClose(){
	try {
	  socket.close();
	  System.out.println("PrintUtil - socketClose(): Socket successfully closed!");
	}
	catch (IOException e) {
	  System.err.println("PrintUtil - socketClose(), Error\t\t: "+e.getMessage());
	}
  }

  public boolean socketSend(String _data){
	boolean result = false;
	try {
	  OutputStream os = socket.getOutputStream();
	  if (CHARSET_ENCODING.trim().length()>0){
		os.write(_data.getBytes(CHARSET_ENCODING));
		System.err.println("PrintUtil - socketSend(), Data : " + _data);
	  }
	  else{
		os.write(_data.getBytes());
		System.err.println("PrintUtil - socketSend(), Data : " + _data);
	  }
	  os.flush();
	  result = true;
	}
	catch (IOException e) {
	  System.err.println("PrintUtil - socketSend(), Error\t\t: "+e.getMessage());
	}
	return result;
  }

  public int socketRead(){
    int result = -1;
	try {
	  System.out.print("PrintUtil - socketRead(): start");
	  InputStream is = socket.getInputStream();
	  int c;
	  while ((c = is.read()) != -1){
		System.out.println(c +" : "+Integer.toHexString(c)+" : "+(char)c );
		if (c==0x30) {result = 0; break;}
		if (c==0x31) {result = 1; break;}
		if (c==0x32) {result = 2; break;}
		if (c==0x33) {result = 3; break;}
	  }
	  System.out.println("PrintUtil - socketRead(): reading finished.");
	  return result;
	}
	catch (IOException e) {
	  System.err.println("PrintUtil - socketRead(), Error\t\t: "+e.getMessage());
	}
	return result;
  }

  /*******************************************************************************
   Forms property setter
  *******************************************************************************/
  public boolean setProperty (ID id,Object value) {
      if (id == PrintUtil.PRINTFILENAME) {
	setFileName(value.toString());
	return true;
      } else if (id == PrintUtil.PRINTPAGESTART) {
	setPageStart(Integer.parseInt(value.toString()));
	return true;
      } else if (id == PrintUtil.PRINTPAGEEND) {
	setPageEnd(Integer.parseInt(value.toString()));
	return true;
      } else if (id == PrintUtil.PRINTSHOWGUI) {
	setShowGUI(Boolean.valueOf(value.toString()));
	return true;
      } else if (id == PrintUtil.PRINT) {
	preDoPrint(rptFileName,pageStart,pageEnd,showGUI);
	return true;
      } else if (id == PrintUtil.PRINTCOPIES) {
	  int count = Integer.parseInt(value.toString());
		if (count < 1) {
		  count = 1;
		}
	setCopies(count);
	return true;
      }

      //set socket properties
      else if (id == PrintUtil.SOCKETIP) {
	socketSetIp(value.toString());
	return true;
      } else if (id == PrintUtil.SOCKETPORT) {
	socketSetPort(Integer.parseInt(value.toString()));
	return true;
      } else if (id == PrintUtil.SOCKETTIMEOUT) {
	socketSetTimeout(Integer.parseInt(value.toString()));
	return true;
      } else if (id == PrintUtil.SOCKETCLOSE) {
	socketClose();
	return true;
      } else if (id == PrintUtil.SOCKETDATA) {
	socketSetData(value.toString());
	return true;
      } else if (id == PrintUtil.DIRECTPRINTPDF) {
        directPrintPdf(rptFileName, pageStart, pageEnd, showGUI);
        return true;
      }
      return super.setProperty(id,value);
  }

  /*******************************************************************************
   Forms property getter
  *******************************************************************************/
  public Object getProperty(ID id) {
    if (id == PrintUtil.SOCKETINIT) {
        return new Boolean(socketInit(socketGetIp(),socketGetPort()));
    } else if (id == PrintUtil.SOCKETREAD) {
        return new Integer(socketRead());
    } else if (id == PrintUtil.SOCKETOPEN) {
        return new Boolean(socketOpen(socketGetTimeout()));
    } else if (id == PrintUtil.SOCKETSEND) {
        return new Boolean(socketSend(socketGetData()));
    }
    return super.getProperty(id);
  }
  /*Getter and Setter for Byte Array Out*/
  public ByteArrayOutputStream getBos() {
    return bos;
  }
  /*Get File Name*/
  public String getRptFileName() {
    return rptFileName;
  }
  /*Set Byte Array Out*/
  public void setBos(ByteArrayOutputStream stream) {
    bos = stream;
  }
  /*Set file name*/
  public void setRptFileName(String string) {
    rptFileName = string;
  }
  /*Get number of copies*/
  public int getCopies (){
    return copies;
  }
  /*Set number of copies*/
  public void setCopies(int copies) {
    System.out.println("PrintUtil - setCopies()\t\t: "+copies);
    this.copies = copies;
    PD.setCopies(copies);
  }

}
