/*
 * Prints a plain-text report through Java's printing API, one printed page per form-feed-separated
 * chunk of text. setRptString splits the report into pageString; runPrintJob then takes the
 * printer's default page format, builds a Book with one entry per chunk and prints it, either
 * after a print dialog or a set number of times without one. The printing system calls print back
 * for each page index, which splits that chunk on the configured line terminator and draws each
 * line in the configured font. Report text, font and line terminator must be set before
 * runPrintJob, since documentBook reads pageString.length and print splits on osLineTerminator.
 */
package my.com.calraren.util.icba9;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.print.Book;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;

public class PrintDocument implements Printable {
	
	private FileUtil FU = new FileUtil();
    private boolean ShowPrintDialog = false;
    private boolean deleteReportTxt = false;
    private String rptString = "";
    private String fontType = "";
    private String orientation = "";
    private String file = "";
    private int fontSize = 0;
    private int pageNum = 0;
    /**
     * The *MarginSize values shrink the clip rectangle on every side, while xMargin and yMargin
     * only shift the drawing origin, so the two pairs are set independently.
     */
    private int xMarginSize = 0;
    private int yMarginSize = 0;
    private double xMargin = 0.0;
    private double yMargin = 0.0;
    /**
     * The scale factors are applied after the origin shift, so they resize the text but not the
     * margin offset.
     */
    private double xScale = 1.00;
    private double yScale = 1.00;
    private PageFormat pageFormat = null;
    private String[] pageString;
    public static final int PORTRAIT = PageFormat.PORTRAIT;
    public static final int LANDSCAPE = PageFormat.LANDSCAPE;
	private int copies = 1;
	/**
	 * Used as a regular expression by String.split in print and has no default value.
	 */
	private String osLineTerminator;
	
    public void runPrintJob() {
        PrinterJob printJob = PrinterJob.getPrinterJob();
        // This replaces any format given through setPageFormat, and print draws with this field
        // rather than the format it is passed.
        pageFormat = printJob.defaultPage();
        // Must follow the assignment above, because documentBook sets the orientation on
        // pageFormat.
        Book docBook = documentBook ();
        String file  = getFile();
        
        System.out.println("PrintDocument - <--PrintDocument Driver Info-->");
        System.out.println("PrintDocument - Paper Height\t\t: " + pageFormat.getHeight());
        System.out.println("PrintDocument - Paper Width\t\t: " + pageFormat.getWidth());
        System.out.println("PrintDocument - Orientation\t\t: " + pageFormat.getOrientation());
        System.out.println("PrintDocument - Position X\t\t: " + pageFormat.getImageableX());
        System.out.println("PrintDocument - Position Y\t\t: " + pageFormat.getImageableY());
        System.out.println("PrintDocument - Text File Name\t\t: " + file);
        System.out.println("PrintDocument - File deletion\t\t: " + isDeleteReportTxt());
        
        printJob.setPageable(docBook);
        
        if (isShowPrintDialog()) { // show dialog?
        	// If the dialog is cancelled, nothing prints and the file is kept.
        	if (printJob.printDialog()) {
                try {
                    printJob.print();
                    if(isDeleteReportTxt()){
                    	if(FU.deleteFile(file)){
                        	System.out.println("PrintDocument - " + file + " has been deleted");
                    	}
                    }
                } catch (Exception e) {
                    System.err.println("PrintDocument - PrintJob() Error\t\t: " + e.toString());
                }
            }
        } else { // if no dialog show, then print the document
            try {
            	// Each pass submits the whole Book again, so copies of 0 or less print nothing
            	// while the file can still be deleted.
            	for(int i=0; i<getCopies(); i++){
            		printJob.print();
            	}
            	// Reached only when every print call returned without an exception.
            	if(isDeleteReportTxt()){
                	if(FU.deleteFile(file)){
                    	System.out.println("PrintDocument - " + file + " has been deleted");
                	}
                }
            } catch (Exception e) {
                System.err.println("PrintDocument - PrintJob() Error\t\t: " + e.toString());
            }
        }
    }
    
@Override    
public int print(Graphics g, PageFormat pf, int page) throws PrinterException {        
    	String pageData = "";
		Graphics2D g2 = (Graphics2D) g;
        Font font = new Font(getFontType(), Font.PLAIN, getFontSize());
        final float LINESPACEFACTOR = 1.05f; // line height relative to font size
        int x0 = 0;
        // The first baseline sits one ascent down, so the first line's glyphs stay inside the clip
        int y0 = g2.getFontMetrics(font).getAscent();
        
        // The stored format is the one whose orientation documentBook set.
        pf = getPageFormat();
        // The clip is based on the full paper size, not the imageable size: with margin sizes of
        // 36 on a 612x792 sheet, the clip is 540 wide and 720 high.
        g2.setClip((int)pf.getImageableX()+getXMarginSize(),
        		(int)pf.getImageableY()+getYMarginSize(),
        		(int)pf.getWidth()-(2*getXMarginSize()),
        		(int)pf.getHeight()-(2*getYMarginSize()));

        // move origin (0,0) point of the graphic context to area of the page
        // that is imageable, offset by the margins
        g2.translate(pf.getImageableX()+getXMargin(), pf.getImageableY()+getYMargin());
        g2.setPaint(Color.black);
        g2.setFont(font);
        g2.scale(getXScale(), getYScale());
        
        // Pages are counted from zero, so any index from the chunk count upward reports
        // NO_SUCH_PAGE.
        if (page >= pageString.length) {
			return NO_SUCH_PAGE;
		}
        
        pageData = getPageData(page);
		
		String [] pageDataArray;
		
		// split drops trailing empty strings, so "a\n\n" with "\n" as the terminator yields just
		// ["a"], and an empty chunk yields [""].
		pageDataArray = pageData.split(getOsLineTerminator());
		
		if (pageDataArray.length < 1)
	    	return NO_SUCH_PAGE;
		// A page holding only whitespace is treated as absent rather than printed blank.
		if ((pageDataArray.length == 1) && (pageDataArray[0].trim().length() <1))
	    	return NO_SUCH_PAGE;

		// The product is truncated: a font size of 10 gives 10.5, spaced at 10, and a size of 20
		// gives 21.
		int linespacing = (int)(getFontSize() * LINESPACEFACTOR );
		
        for (int i=0; i<pageDataArray.length; i++){
		    // Every line starts at x0 = 0, and text running past the clip is cut off, not wrapped.
		    g2.drawString(pageDataArray[i], x0, y0);
		    y0 += linespacing;
		}
		
	    return PAGE_EXISTS;
    }
    
    /**
     * Returns the chunk at pageIndex, or an empty string after logging if the index is out of
     * range.
     */
    private String getPageData(int pageIndex){    	
    	String output="";
	    	try{
	    		output = pageString[pageIndex];
	    	} catch (Exception e){
	        	 System.out.println("PrintDocument.getPageData error : " + e.toString());
	    	}
    	return output;
    }
    
    private Book documentBook(){
    	Book book = new Book();
    	int pageLength = pageString.length;
    	
    	try {    		
    		// A null report throws here, and the catch below returns the Book as it stands,
    		// without pages.
    		if(getRptString() == null) {
    			throw new Exception("Report String is null");
    		}

	        // Any other orientation value keeps the default page's orientation.
	        if (getOrientation().equalsIgnoreCase("LANDSCAPE")){
	            pageFormat.setOrientation(PageFormat.LANDSCAPE);
	        } else if (getOrientation().equalsIgnoreCase("PORTRAIT")){
	        	pageFormat.setOrientation(PageFormat.PORTRAIT);
	        }
    		
			for (int i = 0; i < pageLength; i++ ) {
		        // Every page shares the same format and uses this object as its painter.
		        book.append(this, pageFormat, 1 );
			}
			
		} catch (Exception e){
        	 System.out.println("PrintDocument.documentBook Error : " + e.toString());
		}
    	
    	return book;
    }
    
    
    //**************************************************
    // Getters & Setters Listing
   //**************************************************
    
	public int getFontSize(){
		return this.fontSize;
	}
	
	public String getFontType(){
		return this.fontType;
	}
	
	public int getPageNum(){
		return this.pageNum;
	}
	
	public String getRptString(){
		return this.rptString;
	}
	
	public boolean isShowPrintDialog(){
		return this.ShowPrintDialog;
	}
	
	public double getXMargin(){
		return this.xMargin;
	}
	
	public int getXMarginSize(){
		return this.xMarginSize;
	}
	
	public double getYMargin(){
		return this.yMargin;
	}
	
	public int getYMarginSize(){
		return this.yMarginSize;
	}
	
	public void setFontSize(int size){
		this.fontSize = size;
	}
	
	public void setFontType(String type){
		this.fontType = type;
	}
	
	public void setPageNum(int number){
		this.pageNum = number;
	}
	
	/**
	 * Form feeds divide pages: "p1\fp2" gives two pages, and a trailing form feed adds none. A
	 * null text keeps the previous pageString.
	 */
	public void setRptString(String text){
		this.rptString = text;
		
		if (this.rptString != null) {
			this.pageString = this.rptString.split("\f");
		}
	}
	
	public void setShowPrintDialog(boolean show){
		this.ShowPrintDialog = show;
	}
	
	public void setXMargin(double margin){
		this.xMargin = margin;
	}
	
	public void setXMarginSize(int size){
		this.xMarginSize = size;
	}

	public void setYMargin(double margin){
		this.yMargin = margin;
	}
	
	public void setYMarginSize(int size){
		this.yMarginSize = size;
	}
	
	public void setOrientation(String value){
		this.orientation = value;
	}

	public String getOrientation(){
		return this.orientation;
	}
	
	public void setFile(String name){
		this.file = name;
	}

	public String getFile(){
		return this.file;
	}
	
    public void setDeleteReportTxt(boolean delete){
    	this.deleteReportTxt = delete;
    }
	
	public boolean isDeleteReportTxt(){
    	return this.deleteReportTxt;
    }
    

	public PageFormat getPageFormat() {
		return pageFormat;
	}

	public void setPageFormat(PageFormat pageFormat) {
		this.pageFormat = pageFormat;
	}

	public String[] getPageString() {
		return pageString;
	}

	/**
	 * Setting pages directly leaves rptString unchanged, and documentBook only checks rptString
	 * for null.
	 */
	public void setPageString(String[] pageString) {
		this.pageString = pageString;
	}

	public int getCopies() {
		return copies;
	}

	public void setCopies(int copies) {
		this.copies = copies;
	}

	public double getXScale() {
		return xScale;
	}

	public void setXScale(double scale) {
		xScale = scale;
	}

	public double getYScale() {
		return yScale;
	}

	public void setYScale(double scale) {
		yScale = scale;
	}

	public String getOsLineTerminator() {
		return osLineTerminator;
	}

	public void setOsLineTerminator(String osLineTerminator) {
		this.osLineTerminator = osLineTerminator;
	}
}
