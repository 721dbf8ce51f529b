/*
 * Builds a single JavaFX window for collecting material into named cases and writing about them.
 * Its tabs let the user search the disks for documents and read matching PDF pages or text, browse
 * pictures with notes, gather video and audio files, browse web pages, and edit a case's HTML text
 * with embedded pictures. Each case is a file cases/caseinfo/<name>.ecf whose entries caseHandler
 * reads back and rewrites, while per-file notes live in cases/notes and case texts in
 * cases/casetext. All controls and handlers are made inside start, and they share state through
 * final local lists and a few fields. Popups and context menus are fields because handlers built
 * early refer to them and they are assigned later in start. Disk walks and calls to external
 * programs run on executor pools, and results are posted back with Platform.runLater.
 */
package brinolix;

import java.awt.Desktop;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.nio.charset.Charset;
import java.nio.file.DirectoryStream;
import java.nio.file.FileSystems;
import java.nio.file.FileVisitOption;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;
import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;
import java.util.StringTokenizer;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javafx.application.Application;
import javafx.application.Platform;
import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.embed.swing.SwingFXUtils;
import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.geometry.HPos;
import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.geometry.Rectangle2D;
import javafx.geometry.VPos;
import javafx.scene.Group;
import javafx.scene.Node;
import javafx.scene.Scene;
import javafx.scene.control.Button;
import javafx.scene.control.ButtonBuilder;
import javafx.scene.control.CheckBox;
import javafx.scene.control.ContextMenu;
import javafx.scene.control.ContextMenuBuilder;
import javafx.scene.control.Label;
import javafx.scene.control.LabelBuilder;
import javafx.scene.control.ListView;
import javafx.scene.control.ListViewBuilder;
import javafx.scene.control.Menu;
import javafx.scene.control.MenuBar;
import javafx.scene.control.MenuBarBuilder;
import javafx.scene.control.MenuBuilder;
import javafx.scene.control.MenuItem;
import javafx.scene.control.MenuItemBuilder;
import javafx.scene.control.ProgressBar;
import javafx.scene.control.ProgressBarBuilder;
import javafx.scene.control.Tab;
import javafx.scene.control.TabPane;
import javafx.scene.control.TextArea;
import javafx.scene.control.TextAreaBuilder;
import javafx.scene.control.TextField;
import javafx.scene.control.TextFieldBuilder;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;
import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyEvent;
import javafx.scene.input.MouseButton;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.BorderPaneBuilder;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.HBoxBuilder;
import javafx.scene.layout.Priority;
import javafx.scene.layout.StackPane;
import javafx.scene.layout.StackPaneBuilder;
import javafx.scene.layout.VBox;
import javafx.scene.layout.VBoxBuilder;
import javafx.scene.paint.Color;
import javafx.scene.shape.Arc;
import javafx.scene.shape.ArcBuilder;
import javafx.scene.shape.ArcType;
import javafx.scene.shape.Rectangle;
import javafx.scene.shape.RectangleBuilder;
import javafx.scene.web.HTMLEditor;
import javafx.scene.web.HTMLEditorBuilder;
import javafx.scene.web.WebView;
import javafx.scene.web.WebViewBuilder;
import javafx.stage.DirectoryChooser;
import javafx.stage.FileChooser;
import javafx.stage.Popup;
import javafx.stage.PopupBuilder;
import javafx.stage.Screen;
import javafx.stage.Stage;
import javafx.stage.WindowEvent;

import org.apache.pdfbox.cos.COSDocument;
import org.apache.pdfbox.pdfparser.PDFParser;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.util.PDFTextStripper;
import org.apache.poi.hwpf.HWPFDocument;
import org.apache.poi.hwpf.extractor.WordExtractor;
import org.apache.poi.poifs.filesystem.POIFSFileSystem;
import org.apache.poi.xwpf.extractor.XWPFWordExtractor;
import org.apache.poi.xwpf.usermodel.XWPFDocument;

public class BrinoLix extends Application {
	/**
	 * Window that owns every chooser dialog, popup and context menu; assigned first thing in
	 * start, so handlers may rely on it being set.
	 */
	Stage primaryStage;
	Screen screen = Screen.getPrimary();
	/**
	 * Visual bounds of the primary screen, which leave out areas such as task bars; nearly every
	 * size below is a fraction of them, so on a 1920 pixel wide screen a width of 0.15 gives 288
	 * pixels.
	 */
	Rectangle2D screen_size = screen.getVisualBounds();
	/**
	 * Page numbers of the search hits in the book opened with "look in book", kept index-aligned
	 * with topicList: the topic at index i was found on page page_nr.get(i), which is how "Load
	 * text for topic" turns the selected topic into a page.
	 */
	ArrayList<Integer> page_nr = new ArrayList<Integer>();
	
	/**
	 * The popups are declared here and built near the end of start; the handlers that show them
	 * only read the field when clicked, so each field just has to be assigned before the window
	 * appears.
	 */
	Popup save_case_pop;
	Popup full_screen_pop, Wfull_screen_pop, full_screen_popC;
	Popup save_notes_pop,
	case_pop,
	caseAdd_pop,
	picCase_pop, PicCaseAdd_pop,
	videoCase_pop, videoCaseAdd_pop,
	audioCase_pop, audioCaseAdd_pop,
	webCase_pop, webCaseAdd_pop,
	diaCase_pop, diaCaseAdd_pop,
	picSize_pop;

	/**
	 * Context menus follow the same rule as the popups: mouse handlers created earlier in start
	 * read these fields at click time, after start has assigned them.
	 */
	ContextMenu case_menu, Subcase_menu, videocase_menu, audiocase_menu, webcase_menu;
	ContextMenu case_Tmenu;
	ContextMenu pic_Pmenu;
	ContextMenu book_Pmenu;
	ContextMenu picture_Pmenu;
	ContextMenu picList_menu;
	
	/**
	 * One caseHandler serves every case read and write, so case files are always reached through
	 * the same object.
	 */
	caseHandler caseH = new caseHandler();
	
	/**
	 * book1 holds the plain text area and book2 the WebView; both sit in one StackPane, and the
	 * load handlers show exactly one of them to pick which view the user sees.
	 */
	final VBox book1 = new VBox();
	final VBox book2 = new VBox();

	/**
	 * caseB1 and caseB2 play the same role in the case-writing tab for the text and web views of a
	 * case part, while Editorbox wraps the HTML editor.
	 */
	final VBox caseB1 = new VBox();
	final VBox caseB2 = new VBox();
	final VBox Editorbox = new VBox();

	/**
	 * Case names without their .ecf suffix, used as the items of the case list; its size also
	 * gates every "Create case" action, which opens its popup only while fewer than two cases are
	 * listed.
	 */
	final ObservableList<Object> CasesubList = FXCollections.observableArrayList();

	/**
	 * Indexes into cpicList and used_pics; they are moved only by gotoImageIndex and
	 * gotoImageIndex2 and reset to zero when their lists are refilled.
	 */
	private int currentIndex = 0;
	private int currentIndex2 = 0;
	/**
	 * File URIs of the pictures in the loaded case, shown one at a time in the case tab's image
	 * view; start seeds it with a placeholder URI so the first image has something to load.
	 */
	private List<String> cpicList = new ArrayList<String>();
	/**
	 * Picture references found in the editor's HTML by "change picture size", stepped through in
	 * the resize popup's preview.
	 */
	private List<String> used_pics = new ArrayList<String>();

	SwingFXUtils fxUtils;

	/**
	 * Direction handed to the two index-stepping methods by the arrow shapes.
	 */
	public static enum ButtonMove{
		NEXT, PREV
	}

	BufferedImage diagBuff = new BufferedImage(550, 400, BufferedImage.TYPE_INT_ARGB);

	/**
	 * Separate cached pools for the whole-disk search, the folder search and openDefault; their
	 * threads are not daemons, and the close handlers call System.exit, which ends them as well.
	 */
	ExecutorService taskExecutor = Executors.newCachedThreadPool(Executors.defaultThreadFactory());
	ExecutorService taskExecutor2 = Executors.newCachedThreadPool(Executors.defaultThreadFactory());
	ExecutorService taskExecutor3 = Executors.newCachedThreadPool(Executors.defaultThreadFactory());

	/**
	 * Entries of the currently loaded case as returned by caseHandler; the delete items remove one
	 * entry from it and hand the whole list back to uppdate_Case.
	 */
	final ArrayList<String> preC_list = new ArrayList<String>();

	public ProgressBar book_progress;

	/**
	 * Builds all seven tabs, wires every handler and popup, and then shows the stage; the handlers
	 * run later on the FX thread and talk to each other only through the final locals and fields
	 * set up here.
	 */
	public void start(Stage pStage) {

		primaryStage = pStage;
		primaryStage.setTitle("OverView");
		// UTF-8 charset used for the background setting file and for the playlist files written by
		// the audio handlers.
		Charset charType = Charset.forName("UTF-8");
		
		// One list of case names per "add to case" popup (book, picture, video, audio, web); each
		// create and delete handler updates all five together with CasesubList to keep the pickers
		// in step.
		ObservableList<String> PcaseList = FXCollections.observableArrayList();
		ObservableList<String> BcaseList = FXCollections.observableArrayList();
		ObservableList<String> VcaseList = FXCollections.observableArrayList();
		ObservableList<String> AcaseList = FXCollections.observableArrayList();
		ObservableList<String> WcaseList = FXCollections.observableArrayList();

		// Folder cases/caseinfo holding one .ecf file per case; it is read three times in start to
		// fill the case lists.
		Path hobby_path = (Paths.get("cases","caseinfo"));

		try(DirectoryStream<Path> hobbs = Files.newDirectoryStream(hobby_path)){
			for(Path hobFile: hobbs){
				String hobFname = hobFile.getFileName().toString();
				// Only file names containing ".ecf" count, and the last four characters are cut
				// off, so "trip.ecf" becomes "trip"; a name such as "a.ecf.bak" also passes and
				// becomes "a.ecf".
				if(hobFname.contains(".ecf")){
					String FhobFname = hobFname.substring(0, hobFname.length() - 4);
					CasesubList.add(FhobFname);
				}
			}
		} catch (IOException e1){
			// A missing or unreadable folder only prints this message, and the case list starts
			// empty.
			System.err.println("Error updating hobby list");
		}

		TabPane tabMeny = new TabPane();
		String bPic = null;
		ArrayList<String> picInf = new ArrayList<String>();
		// data/perset.epi keeps the chosen background picture as a URI string on its first line.
		final Path get_backPic = (Paths.get("data","perset.epi"));
		
		try{
			// A missing file throws into the empty catch below, leaving picInf empty so the
			// default picture is used.
			List<String> fromPF = Files.readAllLines(get_backPic, charType);
			for(String toPA: fromPF){
				picInf.add(toPA);
			}
		} catch (final IOException e1){
		}

		// Default background data/pic1.jpg, turned into a file URI because Image takes a URL
		// string rather than a plain path.
		Path stand_pic = (Paths.get("data","pic1.jpg"));
		URI fSP = stand_pic.toUri();

		if(picInf.isEmpty()){
			bPic = fSP.toString();
		} else{
			bPic = picInf.get(0);
		}

		// Seven separate ImageViews, each with its own Image, because a JavaFX node can sit in
		// only one parent and each tab's background box needs its own view.
		final ImageView imBpic = new ImageView();
		final Image imager = new Image(bPic);
		imBpic.setImage(imager);
		imBpic.setPreserveRatio(true);
		// With preserveRatio on and both fit sizes set, the picture is scaled to lie within the
		// screen while keeping its shape.
		imBpic.setFitHeight(screen_size.getHeight());
		imBpic.setFitWidth(screen_size.getWidth());

		final ImageView imBpic2 = new ImageView();
		final Image imager2 = new Image(bPic);
		imBpic2.setImage(imager2);
		imBpic2.setPreserveRatio(true);
		imBpic2.setFitHeight(screen_size.getHeight());
		imBpic2.setFitWidth(screen_size.getWidth());

		final ImageView imBpic3 = new ImageView();
		final Image imager3 = new Image(bPic);
		imBpic3.setImage(imager3);
		imBpic3.setPreserveRatio(true);
		imBpic3.setFitHeight(screen_size.getHeight());
		imBpic3.setFitWidth(screen_size.getWidth());

		final ImageView imBpic4 = new ImageView();
		final Image imager4 = new Image(bPic);
		imBpic4.setImage(imager4);
		imBpic4.setPreserveRatio(true);
		imBpic4.setFitHeight(screen_size.getHeight());
		imBpic4.setFitWidth(screen_size.getWidth());

		final ImageView imBpic5 = new ImageView();
		final Image imager5 = new Image(bPic);
		imBpic5.setImage(imager5);
		imBpic5.setPreserveRatio(true);
		imBpic5.setFitHeight(screen_size.getHeight());
		imBpic5.setFitWidth(screen_size.getWidth());

		final ImageView imBpic6 = new ImageView();
		final Image imager6 = new Image(bPic);
		imBpic6.setImage(imager6);
		imBpic6.setPreserveRatio(true);
		imBpic6.setFitHeight(screen_size.getHeight());
		imBpic6.setFitWidth(screen_size.getWidth());

		final ImageView imBpic7 = new ImageView();
		final Image imager7 = new Image(bPic);
		imBpic7.setImage(imager7);
		imBpic7.setPreserveRatio(true);
		imBpic7.setFitHeight(screen_size.getHeight());
		imBpic7.setFitWidth(screen_size.getWidth());


		// Lines written to perset.epi when a new background is picked; only its first entry is
		// ever read back.
		final ArrayList<String> backPic = new ArrayList<String>();

		MenuBar topmenu = MenuBarBuilder.create().menus(MenuBuilder.create().text("Main menu")
				.items(MenuItemBuilder.create().text("Chose background picture")
						.onAction(new EventHandler<ActionEvent>(){
							public void handle(final ActionEvent fomen){
								backPic.clear();
								final FileChooser chooser = new FileChooser();
								chooser.setTitle("Chose background picture");
								// Every chooser in this class starts at the file system root "/".
								File defaultDirectory = new File("/");
								chooser.setInitialDirectory(defaultDirectory);
								final File selectedFile = chooser.showOpenDialog(primaryStage);
								if(selectedFile == null){
									return;
								}
								// The chosen file becomes a file URI string, the same form Image
								// needs and the same form stored in perset.epi.
								final Path to_loadP = Paths.get(selectedFile.getAbsolutePath().toString());
								URI PathTo_U = to_loadP.toUri();
								final Image imaga = new Image(PathTo_U.toString());
								// Each background view gets its own Image built from the same URI,
								// mirroring the seven views made at startup.
								imBpic.setImage(imaga);
								
								final Image imaga2 = new Image(PathTo_U.toString());
								imBpic2.setImage(imaga2);
								
								final Image imaga3 = new Image(PathTo_U.toString());
								imBpic3.setImage(imaga3);
								
								final Image imaga4 = new Image(PathTo_U.toString());
								imBpic4.setImage(imaga4);
								
								final Image imaga5 = new Image(PathTo_U.toString());
								imBpic5.setImage(imaga5);
								
								final Image imaga6 = new Image(PathTo_U.toString());
								imBpic6.setImage(imaga6);
								
								final Image imaga7 = new Image(PathTo_U.toString());
								imBpic7.setImage(imaga7);
								
								System.out.println(to_loadP);
								if(!to_loadP.toString().isEmpty()){
									backPic.clear();
								}
								try {
									URI to_Array = to_loadP.toUri();
									System.out.println(to_Array.toString());
									backPic.add(to_Array.toString());

									// TRUNCATE_EXISTING without CREATE means the write fails when
									// perset.epi does not exist yet; the message is printed and
									// the new background lasts only for this run.
									Files.write(get_backPic, backPic, charType , StandardOpenOption.TRUNCATE_EXISTING);

								} catch (final IOException e) {
									System.err.println("Failed to load picture list");
								}
							}
						}).build(),
						MenuItemBuilder.create().text("Exit").onAction(new EventHandler<ActionEvent>(){
							public void handle(final ActionEvent fomen){
								try{
									// System.exit ends the JVM, taking down the executor threads
									// as well.
									System.exit(0);
								}catch (Exception exs){

								}
							}
						}).build())
						.build()).build();

		// Background boxes, one per tab; each is stacked under that tab's controls in a StackPane
		// so the picture shows behind them.
		final VBox picsBox1 = VBoxBuilder.create().children(imBpic).build();
		final VBox picsBox2 = VBoxBuilder.create().style("-fx-background-color: darkgray; -fx-padding: 10;").children().build();
		final VBox picsBox3 = VBoxBuilder.create().children(imBpic3).build();
		final VBox picsBox4 = VBoxBuilder.create().children(imBpic4).build();
		final VBox picsBox5 = VBoxBuilder.create().children(imBpic5).build();
		final VBox picsBox6 = VBoxBuilder.create().children(imBpic6).build();
		final VBox picsBox7 = VBoxBuilder.create().children(imBpic7).build();
		
		final Tab bookTab = new Tab();
		bookTab.setText("Text add");
		final Tab pictureTab = new Tab();
		pictureTab.setText("Picture add");
		final Tab mediaTab = new Tab();
		mediaTab.setText("video add");
		final Tab audioTab = new Tab();
		audioTab.setText("audio add");
		final Tab webTab = new Tab();
		webTab.setText("web add");
		final Tab statTab = new Tab();
		statTab.setText("Diagrams");
		final Tab writeTab = new Tab();
		writeTab.setText("Case writing");

		tabMeny.getTabs().add(bookTab);
		tabMeny.getTabs().add(pictureTab);
		tabMeny.getTabs().add(mediaTab);
		tabMeny.getTabs().add(audioTab);
		tabMeny.getTabs().add(webTab);
		tabMeny.getTabs().add(writeTab);

		book_progress = ProgressBarBuilder.create().maxWidth(screen_size.getWidth()*0.15).build();

		// book_name holds the book picked with "look in book" at index 0, and page_number holds
		// the page picked with "Load text for topic"; the book case popups read index 0 of both.
		final ArrayList<String> book_name = new ArrayList<String>();
		final ArrayList<Integer> page_number = new ArrayList<Integer>();

		final BorderPane bookPane = new BorderPane();

		// Both views stay hidden until a load handler makes one of them visible.
		book1.setVisible(false);
		book2.setVisible(false);

		final GridPane bookGrid = new GridPane();
		bookGrid.setPadding(new Insets(5));
		bookGrid.setHgap(10);
		bookGrid.setVgap(10);


		// Read-only area for the text of one PDF page; a right click opens book_Pmenu to make or
		// extend a case from the current book.
		final TextArea readArea1 = TextAreaBuilder.create().onMouseClicked(new EventHandler<MouseEvent>(){
			public void handle(final MouseEvent opM){
				if(opM.getButton() != MouseButton.PRIMARY){
					if(opM.getButton() == MouseButton.SECONDARY){
						book_Pmenu.show(primaryStage, opM.getScreenX(), opM.getScreenY());
					}
				}
			}
		}).build();
		readArea1.setEditable(false);
		readArea1.setPrefSize(screen_size.getWidth()*0.8, screen_size.getHeight() );
		book1.getChildren().add(readArea1);

		// Shows text, markup and Word files; a right click opens the same book menu as the PDF
		// text area.
		final WebView readArea2 = WebViewBuilder.create().onMouseClicked(new EventHandler<MouseEvent>(){
			public void handle(final MouseEvent opM){
				if(opM.getButton() != MouseButton.PRIMARY){
					if(opM.getButton() == MouseButton.SECONDARY){
						book_Pmenu.show(primaryStage, opM.getScreenX(), opM.getScreenY());
					}
				}
			}
		}).build();
		readArea2.setPrefSize(screen_size.getWidth()*0.8, screen_size.getHeight() );
		book2.getChildren().add(readArea2);

		// The two views overlap in one StackPane, so only visibility decides which of them shows.
		final StackPane show_text = new StackPane();
		show_text.getChildren().addAll(book1, book2);


		final TextField searchText = new TextField();

		final Button search = new Button("Deep search");
		final Button selected_search = new Button("Select startpoint");

		final Label bookL = new Label("List of books");
		bookL.setStyle("-fx-background-color: white;");

		final ObservableList<String> bookList = FXCollections.observableArrayList();
		final ListView<String> bookListView = new ListView<String>(bookList);
		bookListView.setPrefWidth(150);
		bookListView.setPrefHeight(150);

		final Button LoadBook = new Button("look in book");

		final Label topicL = new Label("Topics in selected book");
		topicL.setStyle("-fx-background-color: white;");

		final ObservableList<String> topicList = FXCollections.observableArrayList();
		final ListView<String> topicListView = new ListView<String>(topicList);
		topicListView.setPrefWidth(150);
		topicListView.setPrefHeight(150);

		final Button LoadText = new Button("Load text for topic");

		final Button LoadPdf = new Button("Open in prefered reader");

		// Read-only status field that the search handlers switch between "Working" and "Waiting
		// for input".
		final TextField feedBack = new TextField();
		feedBack.setEditable(false);
		feedBack.setMaxWidth(screen_size.getWidth()*0.15);
		feedBack.setText("Waiting for input");

		search.setOnAction(new EventHandler<ActionEvent>(){
			public void handle(final ActionEvent event){
				// Walks every file system root in the background looking for matching documents
				Callable<String> arbetare = new Callable<String>(){
					public String call() throws Exception{
						// The lists and the field are shown, so they are changed on the FX thread
						Platform.runLater(new Runnable(){
							public void run(){
								bookList.clear();
								topicList.clear();
								feedBack.setText("Working");
							}
						});
						String okay = null;
						String orden = searchText.getText();
						// On Unix-like systems this is just "/", on Windows one root per drive, so
						// the walk below covers every mounted disk in turn.
						Iterable<Path> libra = FileSystems.getDefault().getRootDirectories();

						// Search is the FileVisitor handed to walkFileTree, built from the search
						// word; its documents list is read after each walk.
						Search vandra = new Search(orden);
						for(Path library: libra){
							// Links are followed and the depth is unlimited, so the walk goes into
							// every subfolder below each root.
							EnumSet<FileVisitOption> regel = EnumSet.of(FileVisitOption.FOLLOW_LINKS);
							try{
								if(orden != null){
									Files.walkFileTree(library, regel, Integer.MAX_VALUE, vandra);
									Platform.runLater(new Runnable(){
										public void run(){
											feedBack.setText("Waiting for input");
										}
									});
								}
							}catch (IOException err){

							}
							if(!vandra.documents.isEmpty()){
								// Each root's finds are handed on and cleared, so the next root
								// adds only its own.
								final ArrayList<String> found = new ArrayList<String>(vandra.documents);
								vandra.documents.clear();
								Platform.runLater(new Runnable(){
									public void run(){
										bookList.addAll(found);
									}
								});
							}
						}
						// The result is always null and the Future from submit is not kept, so an
						// exception thrown inside call is never reported.
						return okay;
					}
				};
				taskExecutor.submit(arbetare);
			}	
		});

		selected_search.setOnAction(new EventHandler<ActionEvent>(){
			public void handle(final ActionEvent event){
				final DirectoryChooser chooser = new DirectoryChooser();
				chooser.setTitle("Select startpoint for search");
				final File defaultDirectory = new File("/");
				bookList.clear();
				topicList.clear();
				feedBack.setText("Working");
				// The folder is asked for here, on the FX thread: a chooser shown from the pool
				// thread throws, and the walk below then never runs.
				chooser.setInitialDirectory(defaultDirectory);
				final File selectedDirectory = chooser.showDialog(primaryStage);
				if(selectedDirectory == null){
					feedBack.setText("Waiting for input");
					return;
				}
				// Only the chosen folder is walked, so its results need no per-root handoff and
				// are added in one step once the walk ends.
				Callable<String> arbetare = new Callable<String>(){
					public String call() throws Exception{
						String okay = null;
						String orden = null;
						orden = searchText.getText();
						System.out.println(orden);
						final Search vandra = new Search(orden);
						final Path library = Paths.get(selectedDirectory.toString());
						System.out.println(library);
						EnumSet<FileVisitOption> regel = EnumSet.of(FileVisitOption.FOLLOW_LINKS);
						try{
							if(orden != null){
								Files.walkFileTree(library, regel, Integer.MAX_VALUE, vandra);
								Platform.runLater(new Runnable(){
									public void run(){
										feedBack.setText("Waiting for input");
									}
								});
							}
						}catch (IOException err){

						}
						if(!vandra.documents.isEmpty()){
							Platform.runLater(new Runnable(){
								public void run(){
									// This runs later on the FX thread; vandra is final so the
									// Runnable can still reach its documents list.
									bookList.addAll(vandra.documents);
								}
							});
						}
						return okay;
					}
				};
				taskExecutor2.submit(arbetare);
			}
		});

		// Loads the selected book by testing the path for substrings: ".pdf" first, then text and
		// markup names, then Word names; because contains is used, a path like "/txtdocs/a.doc"
		// takes the text branch, as "txt" is tested before "doc".
		LoadBook.setOnAction(new EventHandler<ActionEvent>(){
			public void handle(final ActionEvent event){
				// Clears everything left by the previous book so topics and pages from two books
				// never mix.
				book_name.clear();
				topicList.clear();
				page_nr.clear();
				final String selectedBook = bookListView.getSelectionModel().getSelectedItem();
				book_name.add(selectedBook);
				Path book_location = Paths.get(selectedBook);

				ArrayList<String> topics = new ArrayList<String>();

				if(selectedBook.contains(".pdf")){
					// The search word is the only topic, and each PDF page containing it, ignoring
					// case, adds one hit.
					topics.add(searchText.getText());
					COSDocument cDoc = null;
					PDFTextStripper pStripper = null;
					PDDocument pDoc = null;
					ArrayList<String> pdf_list = new ArrayList<String>();
					PDFParser book_text = null;
					String the_book = book_location.toString();
					File to_read = new File(the_book);
					try{
						// n is raised before use, so pages 1 to N are visited with PDFBox's
						// 1-based numbering; for a three-page file n takes 1, 2 and 3.
						int n = 0;
						book_text = new PDFParser(new FileInputStream(to_read));
						book_text.parse();
						cDoc = book_text.getDocument();
						pStripper = new PDFTextStripper();
						pDoc = new PDDocument(cDoc);
						while (n < pDoc.getNumberOfPages() ){
							n++;
							// Setting start and end to the same page extracts exactly one page per
							// pass.
							pStripper.setStartPage(n);
							pStripper.setEndPage(n);

							String page_text = pStripper.getText(pDoc);
							for(int j = 0;j<topics.size();j++){
								if(page_text.toLowerCase().contains(topics.get(j).toLowerCase())){
									// Topic text and page number are appended together so both
									// lists keep the same index; a hit for "cat" on page 7 adds
									// "cat on page: 7" and 7.
									topicList.add(topics.get(j) + " on page: " + (n));
									page_nr.add(n);
								}
							}
						}

					}catch (IOException e){
					}finally{
						// Both the parser's COSDocument and the PDDocument wrapping it are closed,
						// and any failure while closing is ignored.
						try{
							if(cDoc != null){
								cDoc.close();
							}
							if(pDoc != null){
								pDoc.close();
							}
						} catch (Exception e){}

					}
				} else if (selectedBook.contains("txt")||selectedBook.contains("xml")||selectedBook.contains("html")||selectedBook.contains("htm")||selectedBook.contains("xhtml")||selectedBook.contains("rtf")){
					final String selectedText = bookListView.getSelectionModel().getSelectedItem();
					final Path text_location = Paths.get(selectedText);
					try{
						// The bytes are unused, but the read throws for a missing or unreadable
						// file, jumping to the catch before the WebView is changed or switched in.
						byte[] textArray = Files.readAllBytes(text_location);
						URI text_uri = text_location.toUri();
						// Loading through a file URI lets the WebView render HTML and show plain
						// text from the file itself.
						readArea2.getEngine().load(text_uri.toString());

						book1.setVisible(false);
						book2.setVisible(true);

					}catch (IOException e){

					}
				} else if (selectedBook.contains("doc") ||selectedBook.contains("docx")){
					final String selectedDoc = bookListView.getSelectionModel().getSelectedItem();
					POIFSFileSystem fs = null;
					try {
						// POIFSFileSystem and HWPFDocument read the binary Word format, and
						// XWPFWordExtractor a .docx. Any exception here is swallowed and the view
						// stays as it was. The document's text is shown in the WebView.
						String parrgraph_talking;
						if (selectedDoc.endsWith(".docx")){
							parrgraph_talking = new XWPFWordExtractor(new XWPFDocument(new FileInputStream(selectedDoc))).getText();
						} else {
							fs = new POIFSFileSystem(new FileInputStream(selectedDoc));

							HWPFDocument doc = new HWPFDocument(fs);

							WordExtractor we = new WordExtractor(doc);

							parrgraph_talking = we.getText();
						}


						// Loading as text/plain shows the extracted Word text as is, without
						// treating any of it as HTML.
						readArea2.getEngine().loadContent(parrgraph_talking, "text/plain");

						book1.setVisible(false);
						book2.setVisible(true);


					} catch (Exception e) {}
				}

			}
		});

		// Looks up the page of the selected topic in page_nr and stores it in page_number, where
		// the book case popups read it; topics come only from PDFs, so the book is always parsed
		// as a PDF here.
		LoadText.setOnAction(new EventHandler<ActionEvent>(){
			public void handle(final ActionEvent event){
				page_number.clear();
				String selectedBook = bookListView.getSelectionModel().getSelectedItem();
				Path book_location = Paths.get(selectedBook);
				int topic_index = topicListView.getSelectionModel().getSelectedIndex();
				final int right_page = page_nr.get(topic_index);
				page_number.add(right_page);

				COSDocument cDoc = null;
				PDFTextStripper pStripper = null;
				PDDocument pDoc = null;

				PDFParser book_text = null;
				String the_book = book_location.toString();
				File to_read = new File(the_book);
				try{
					book_text = new PDFParser(new FileInputStream(to_read));
					book_text.parse();
					cDoc = book_text.getDocument();
					pStripper = new PDFTextStripper();
					pDoc = new PDDocument(cDoc);
					// Only the start page is set, so the text runs from the topic's page to the
					// end of the document.
					pStripper.setStartPage(right_page);
					String page_text = pStripper.getText(pDoc);
					readArea1.setText(page_text);

					book1.setVisible(true);
					book2.setVisible(false);



				}catch (IOException e){
				}finally{
					try{
						if(cDoc != null){
							cDoc.close();
						}
						if(pDoc != null){
							pDoc.close();
						}
					} catch (Exception e){}

				}
			}
		});

		// Opens whatever entry is selected, of any type, in the system's default program through
		// openDefault.
		LoadPdf.setOnAction(new EventHandler<ActionEvent>(){
			public void handle(final ActionEvent event){
				String selectedBook = bookListView.getSelectionModel().getSelectedItem();
				Path book_location = Paths.get(selectedBook);
				String the_book = book_location.toString();
				File to_read = new File(the_book);
				URI book_uri = to_read.toURI();


				try {
					openDefault(book_uri);
				} catch (IOException e) {
				}
			}
		});

		book_Pmenu = ContextMenuBuilder.create().items(MenuItemBuilder.create().text("Create new case").onAction(new EventHandler<ActionEvent>(){
			public void handle(final ActionEvent fomen){
				// A new case can be started only while fewer than two cases are listed; otherwise
				// the click does nothing.
				if(CasesubList.size()<2){
					case_pop.show(primaryStage);
				}
			}
		}).build(),
				MenuItemBuilder.create().text("Add to a case").onAction(new EventHandler<ActionEvent>(){
					public void handle(final ActionEvent fomen){
						caseAdd_pop.show(primaryStage);
					}
				}).build()).build();


		final TextField case_name = new TextField();

		case_pop = PopupBuilder.create().content(StackPaneBuilder.create().style("-fx-background-color: silver;")
				.children(RectangleBuilder.create().width(305).height(70).arcWidth(20).arcHeight(20).fill(Color.LIGHTGREY).stroke(Color.WHITESMOKE).strokeWidth(2).build(),
						BorderPaneBuilder.create().center(case_name)
						.bottom(HBoxBuilder.create().children(ButtonBuilder.create().text("Create case").onAction(new EventHandler<ActionEvent>(){
							public void handle(final ActionEvent fomen){
								// A book entry is "path;page": a PDF uses the page chosen with
								// "Load text for topic", anything else uses 0, so "/b/book.pdf"
								// read at page 12 gives "/b/book.pdf;12"; this needs "look in
								// book", and for a PDF also "Load text for topic", to have run
								// first.
								final String lastmin = case_name.getText().toString();
								Path to_saveH = Paths.get("cases","caseinfo",lastmin + ".ecf");
								final String the_book = book_name.get(0);
								String book_line;
								if(the_book.toString().contains("pdf")){
									String the_page = Integer.toString(page_number.get(0));
									book_line = the_book + ";" + the_page;
								}else{
									book_line = the_book + ";" +"0";
								}


								try {
									// createFile fails when the case already exists, but only
									// prints a message; the write below still runs and replaces
									// the file's content.
									Files.createFile(to_saveH);
								} catch (final IOException e) {
									System.err.println("Casename already in use");
								}
								try {
									byte[] to_Hfile = book_line.getBytes("UTF-8");
									Files.write(to_saveH, to_Hfile);

								} catch (final IOException e) {
									System.err.println("Error saving case");
								}
								// The new name goes into every case list so each picker popup
								// offers it at once.
								CasesubList.add(lastmin);
								BcaseList.add(lastmin);
								PcaseList.add(lastmin);
								VcaseList.add(lastmin);								
								AcaseList.add(lastmin);
								WcaseList.add(lastmin);
								case_pop.hide();
							}
						}).build(),
								ButtonBuilder.create().text("Cancel").onAction(new EventHandler<ActionEvent>(){
									public void handle(final ActionEvent fomen){
										case_pop.hide();
									}
								}).build()
								).build()).build()
						).build()
				).build();
		final ListView<String> BcaseListView = new ListView<String>(BcaseList);

		BcaseListView.setPrefWidth(150);
		BcaseListView.setPrefHeight(150);

		// Fills the book picker's list from the same case folder that filled CasesubList.
		try(DirectoryStream<Path> hobbs = Files.newDirectoryStream(hobby_path)){
			for(Path hobFile: hobbs){
				String hobFname = hobFile.getFileName().toString();
				if(hobFname.contains(".ecf")){
					String FhobFname = hobFname.substring(0, hobFname.length() - 4);
					BcaseList.add(FhobFname);
				}
			}
		} catch (IOException e1){
			System.err.println("Error updating hobby list");
		}

		caseAdd_pop = PopupBuilder.create().content(StackPaneBuilder.create().style("-fx-background-color: cornsilk; -fx-padding: 10;")
				.children(RectangleBuilder.create().width(300).height(200).arcWidth(20).arcHeight(20).fill(Color.LIGHTGREY).stroke(Color.WHITESMOKE).strokeWidth(2).build(),
						BorderPaneBuilder.create().center(BcaseListView).bottom(HBoxBuilder.create().children(
								ButtonBuilder.create().text("Add to selected case").onAction(new EventHandler<ActionEvent>(){
									public void handle(final ActionEvent fomen){
										// The selected case's file name and the same "path;page"
										// line built for new cases are handed to caseHandler,
										// which handles the case file itself.
										final String selected_case = BcaseListView.getSelectionModel().getSelectedItem().toString();

										final String the_book = book_name.get(0);
										String book_line;
										if(the_book.toString().contains("pdf")){
											String the_page = Integer.toString(page_number.get(0));
											book_line = the_book + ";" + the_page;
										}else{
											book_line = the_book + ";" + "0";
										}

										caseH.add_toCase(selected_case + ".ecf", book_line);

										caseAdd_pop.hide();								

									}
								}).build(),
								ButtonBuilder.create().text("Cancel").onAction(new EventHandler<ActionEvent>(){
									public void handle(final ActionEvent fomen){
										caseAdd_pop.hide();
									}
								}).build()
								).build()).build()
						).build()
				).build();

		final HBox search_box = new HBox();
		search_box.getChildren().addAll(search, selected_search);

		final VBox vbox = new VBox(5);
		vbox.getChildren().addAll(searchText, search_box, feedBack, bookL, bookListView, LoadBook, LoadPdf, topicL, topicListView, LoadText);

		final StackPane bpic1 = new StackPane();
		HBox tot_book = new HBox();
		tot_book.getChildren().addAll(vbox, show_text);
		bpic1.getChildren().addAll(picsBox1, tot_book);

		bookGrid.add(bpic1, 1, 0);


		// The book area spans two grid rows and sticks to the top left.
		GridPane.setConstraints(bpic1, 1, 0, 1, 2, HPos.LEFT, VPos.TOP);

		final BorderPane picturePane = new BorderPane();
		final GridPane pictureGrid = new GridPane();
		pictureGrid.setPadding(new Insets(5));
		pictureGrid.setHgap(10);
		pictureGrid.setVgap(10);
		
		// Placeholder picture test/infoLinkpic.jpg shown in the picture tab until a picture is
		// selected.
		Path temp_pic = (Paths.get("test","infoLinkpic.jpg"));
		URI temp_uri = temp_pic.toUri();
		// intermid holds the selected picture's file name at index 0 and is the key for its notes
		// file; pic_to_case holds the full path that becomes a case entry; intermid starts with
		// the placeholder's name so the notes items have a key before any pick.
		final ArrayList<String> intermid = new ArrayList<String>();
		final ArrayList<String> pic_to_case = new ArrayList<String>();
		intermid.add("infoLinkpic.jpg");


		final HBox picArea = new HBox();
		// Scratch holder for a chosen folder path, shared by the picture, video and audio folder
		// loaders; each loader clears it when done.
		final TextArea temp_info = TextAreaBuilder.create().build();
		final Button addMapp = new Button("Add folder content to list");
		final ImageView popup_pic = new ImageView();

		final ImageView picView = new ImageView();
		final Image image = new Image(temp_uri.toString());
		picView.setImage(image);
		picView.setPreserveRatio(true);
		picView.setFitHeight(screen_size.getHeight()*0.8);
		picView.setFitWidth(screen_size.getWidth()*0.8);
		final TextArea picText = new TextArea();

		picText.setEditable(true);
		picText.setPrefSize(screen_size.getWidth()*0.3, screen_size.getHeight()*0.15);
		// Folder last chosen with "Add folder content to list"; list entries are bare file names,
		// so every picture handler joins them to index 0 of this list.
		final ArrayList<String> sel_mapp = new ArrayList<String>();

		final ObservableList<String> picList = FXCollections.observableArrayList();
		final ListView<String> picListView = new ListView<String>(picList);
		picListView.setPrefWidth(screen_size.getWidth()*0.15);
		picListView.setPrefHeight(screen_size.getHeight());
		// Two click handlers sit on this list: this one opens the context menu on a right click,
		// the next one loads the picture on a left click.
		picListView.addEventHandler(MouseEvent.MOUSE_CLICKED, new EventHandler<MouseEvent>(){
			public void handle(final MouseEvent opM){ 
				if(opM.getButton() != MouseButton.PRIMARY){
					if(opM.getButton() == MouseButton.SECONDARY){
						picList_menu.show(primaryStage, opM.getScreenX(), opM.getScreenY());
					}
				}
			}
		});

		picListView.addEventHandler(MouseEvent.MOUSE_CLICKED, new EventHandler<MouseEvent>(){
			public void handle(final MouseEvent opM){
				if(opM.getButton() == MouseButton.PRIMARY){

					// Resets picture state before loading the new one, so a failed notes read
					// leaves an empty notes area rather than the previous picture's notes.
					intermid.clear();
					
					pic_to_case.clear();
					picText.clear();
					final String sel_pic = picListView.getSelectionModel().getSelectedItem().toString();
					// Picture names are resolved against the folder last chosen with "Add folder
					// content to list".
					final Path total_path = Paths.get(sel_mapp.get(0), sel_pic);
					URI comp_pic = total_path.toUri();
					Image image = new Image(comp_pic.toString());
					picView.setImage(image);
					// Turning the URI back into a Path gives the absolute path, whose file name
					// keys the notes and whose full text becomes the case entry.
					final Path toStr = Paths.get(comp_pic);
					System.out.println(toStr);			
					String str = toStr.getFileName().toString();
					String str2 = toStr.toString();
					intermid.add(str);
					pic_to_case.add(str2);
					final String lastmin = intermid.get(0);
					System.out.println(lastmin);
					final Path to_LoadH = Paths.get("cases","notes",lastmin + ".txt");
					try{
						byte[] loadArr = Files.readAllBytes(to_LoadH);
						String to_notes = new String(loadArr, "UTF-8");
						picText.clear();
						picText.replaceSelection(to_notes);
					} catch (IOException e){

					}		

				}else if(opM.getButton() == MouseButton.SECONDARY){
					
				}
			}
		});
		// Replaces the picture list with the images found directly in a chosen folder; subfolders
		// are not entered.
		addMapp.setOnAction(new EventHandler<ActionEvent>(){
			public void handle(final ActionEvent fomen){
				final DirectoryChooser chooser = new DirectoryChooser();
				chooser.setTitle("Select mapp to load pictures from");
				File defaultDirectory = new File("/");
				chooser.setInitialDirectory(defaultDirectory);
				final File selectedDirectory = chooser.showDialog(primaryStage);
				if(selectedDirectory == null){
					return;
				}
				sel_mapp.clear();
				final Path to_loadP = Paths.get(selectedDirectory.toString());
				sel_mapp.add(to_loadP.toString());
				temp_info.replaceSelection(to_loadP.toString());
				final Path pic_dir = Paths.get(temp_info.getText().toString());
				System.out.println(pic_dir);
				if(!pic_dir.toString().isEmpty()){
					picList.clear();
				}
				try(DirectoryStream<Path> pic_place = Files.newDirectoryStream(to_loadP)){
					for(Path pic_file: pic_place){
						// The extension test uses contains on the full path in either all-lower or
						// all-upper case, so a file inside a folder named "x.png" also matches
						// while "a.Jpg" does not.
						if(pic_file.toString().contains(".jpg")){
							picList.add(pic_file.getFileName().toString());
						} else if (pic_file.toString().contains(".JPG")){
							picList.add(pic_file.getFileName().toString());
						} else if (pic_file.toString().contains(".jpeg")){
							picList.add(pic_file.getFileName().toString());
						} else if (pic_file.toString().contains(".JPEG")){
							picList.add(pic_file.getFileName().toString());
						} else if (pic_file.toString().contains(".png")){
							picList.add(pic_file.getFileName().toString());
						} else if (pic_file.toString().contains(".PNG")){
							picList.add(pic_file.getFileName().toString());
						} else if (pic_file.toString().contains(".bmp")){
							picList.add(pic_file.getFileName().toString());
						} else if (pic_file.toString().contains(".BMP")){
							picList.add(pic_file.getFileName().toString());
						}


					}
				} catch (final IOException e) {
					System.err.println("Failed to load picture list");
				}
				temp_info.clear();
			}
		});

		final VBox mbox = new VBox(5);
		mbox.getChildren().addAll(addMapp, picListView);

		GridPane.setConstraints(mbox, 0 , 0, 1, 1, HPos.RIGHT, VPos.TOP);

		picView.addEventHandler(MouseEvent.MOUSE_CLICKED, new EventHandler<MouseEvent>(){
			public void handle(final MouseEvent opM){ 
				if(opM.getButton() != MouseButton.PRIMARY){
					if(opM.getButton() == MouseButton.SECONDARY){
						pic_Pmenu.show(primaryStage, opM.getScreenX(), opM.getScreenY());
					}
				}
			}
		});

		// Right-click menu on the picture list; "Choose picture" repeats the left-click load, and
		// the other items use the selected entry or pass on to the case popups.
		picList_menu = ContextMenuBuilder.create().items(MenuItemBuilder.create().text("Choose picture")
				.onAction(new EventHandler<ActionEvent>(){
					public void handle (ActionEvent event){
						intermid.clear();
						pic_to_case.clear();
						picText.clear();
						final String sel_pic = picListView.getSelectionModel().getSelectedItem().toString();
						final Path total_path = Paths.get(sel_mapp.get(0), sel_pic);
						URI comp_pic = total_path.toUri();
						Image image = new Image(comp_pic.toString());
						picView.setImage(image);
						final Path toStr = Paths.get(comp_pic);
						System.out.println(toStr);			
						String str = toStr.getFileName().toString();
						String str2 = toStr.toString();
						intermid.add(str);
						pic_to_case.add(str2);
						final String lastmin = intermid.get(0);
						System.out.println(lastmin);
						final Path to_LoadH = Paths.get("cases","notes",lastmin + ".txt");
						try{
							byte[] loadArr = Files.readAllBytes(to_LoadH);
							String to_notes = new String(loadArr, "UTF-8");
							picText.clear();
							picText.replaceSelection(to_notes);
						} catch (IOException e){

						}
					}
				}).build(),
				MenuItemBuilder.create().text("View fullscreen").onAction(new EventHandler<ActionEvent>(){
					public void handle(final ActionEvent fomen){
						// Builds a fresh Image from the selected entry and shows it in the
						// full-screen popup, scaled to fit the screen.
						final String sel_pic = picListView.getSelectionModel().getSelectedItem().toString();
						final Path total_path = Paths.get(sel_mapp.get(0), sel_pic);
						URI comp_pic = total_path.toUri();
						Image image = new Image(comp_pic.toString());
						popup_pic.setImage(image);
						popup_pic.setPreserveRatio(true);
						popup_pic.setFitHeight(screen_size.getHeight());
						popup_pic.setFitWidth(screen_size.getWidth());
						full_screen_pop.show(primaryStage);
					}
				}).build(),
				MenuItemBuilder.create().text("Create new case").onAction(new EventHandler<ActionEvent>(){
					public void handle(final ActionEvent fomen){
						if(CasesubList.size()<2){
							picCase_pop.show(primaryStage);
						}
					}
				}).build(),
				MenuItemBuilder.create().text("Add to a case").onAction(new EventHandler<ActionEvent>(){
					public void handle(final ActionEvent fomen){
						PicCaseAdd_pop.show(primaryStage);
					}
				}).build()).build();


		// Right-click menu on the large picture; it works on the picture already shown and on
		// intermid rather than on the list selection.
		pic_Pmenu = ContextMenuBuilder.create().items(
				MenuItemBuilder.create().text("View fullscreen").onAction(new EventHandler<ActionEvent>(){
					public void handle(final ActionEvent fomen){
						final Image image = picView.getImage();
						popup_pic.setImage(image);
						popup_pic.setPreserveRatio(true);
						popup_pic.setFitHeight(screen_size.getHeight());
						popup_pic.setFitWidth(screen_size.getWidth());
						full_screen_pop.show(primaryStage);
					}
				}).build(),
				MenuItemBuilder.create().text("Create new case").onAction(new EventHandler<ActionEvent>(){
					public void handle(final ActionEvent fomen){
						if(CasesubList.size()<2){
							picCase_pop.show(primaryStage);
						}
					}
				}).build(),
				MenuItemBuilder.create().text("Add to a case").onAction(new EventHandler<ActionEvent>(){
					public void handle(final ActionEvent fomen){
						PicCaseAdd_pop.show(primaryStage);
					}
				}).build(),
				MenuItemBuilder.create().text("Save notes").onAction(new EventHandler<ActionEvent>(){
					public void handle(final ActionEvent fomen){
						// Notes are written under the name in intermid, so before any pick they go
						// to cases/notes/infoLinkpic.jpg.txt.
						final String lastmin = intermid.get(0);
						System.out.println(lastmin);
						final Path to_saveH = Paths.get("cases","notes",lastmin + ".txt");
						try {
							// A failed createFile, such as when the notes exist, only prints;
							// Files.write with no options then creates or truncates the file, so
							// older notes are replaced.
							Files.createFile(to_saveH);
						} catch (final IOException e) {
							System.err.println("Saved hobby already exist");
						}
						try {
							byte[] to_Hfile = picText.getText().getBytes("UTF-8");
							Files.write(to_saveH, to_Hfile);

						} catch (final IOException e) {
							System.err.println("Error saving hobbyinformation");
						}
						save_notes_pop.hide();
					}
				}).build(),
				MenuItemBuilder.create().text("Load notes").onAction(new EventHandler<ActionEvent>(){
					public void handle(final ActionEvent fomen){
						final String lastmin = intermid.get(0);
						System.out.println(lastmin);
						final Path to_LoadH = Paths.get("cases","notes",lastmin + ".txt");
						try{
							byte[] loadArr = Files.readAllBytes(to_LoadH);
							String to_notes = new String(loadArr, "UTF-8");
							picText.clear();
							picText.replaceSelection(to_notes);
						} catch (IOException e){

						}
						save_notes_pop.hide();
					}
				}).build()).build();

		full_screen_pop = PopupBuilder.create().content(popup_pic).build();

		final TextField save_notes_textF = TextFieldBuilder.create().build();
		// Saves the picture notes under a name typed by the user instead of the picture's file
		// name.
		save_notes_pop = PopupBuilder.create().content(VBoxBuilder.create().style("-fx-background-color: cornsilk; -fx-padding: 10;").children(
				save_notes_textF, HBoxBuilder.create().children(ButtonBuilder.create().text("Save").onAction(new EventHandler<ActionEvent>(){
					public void handle(final ActionEvent fomen){
						final String lastmin = save_notes_textF.getText().toString();
						final Path to_saveH = Paths.get("cases","notes",lastmin + ".txt");
						try {
							Files.createFile(to_saveH);
						} catch (final IOException e) {
							System.err.println("Saved hobby already exist");
						}
						try {
							byte[] to_Hfile = picText.getText().getBytes("UTF-8");
							Files.write(to_saveH, to_Hfile);

						} catch (final IOException e) {
							System.err.println("Error saving hobbyinformation");
						}
						save_notes_pop.hide();
					}
				}).build(), ButtonBuilder.create().text("Close").onAction(new EventHandler<ActionEvent>(){
					public void handle(final ActionEvent fomen){
						save_notes_pop.hide();
					}
				}).build()).build()
				).build()).build();

		final TextField picCase_name = new TextField();

		picCase_pop = PopupBuilder.create().content(StackPaneBuilder.create().style("-fx-background-color: silver;")
				.children(RectangleBuilder.create().width(305).height(70).arcWidth(20).arcHeight(20).fill(Color.LIGHTGREY).stroke(Color.WHITESMOKE).strokeWidth(2).build(),
						BorderPaneBuilder.create().center(picCase_name)
						.bottom(HBoxBuilder.create().children(ButtonBuilder.create().text("Create case").onAction(new EventHandler<ActionEvent>(){
							public void handle(final ActionEvent fomen){
								// A picture case stores the picture's full path as its only
								// content; pic_to_case is empty until a picture is chosen, so a
								// picture must be selected first.
								final String lastmin = picCase_name.getText().toString();
								final Path to_saveH = Paths.get("cases","caseinfo",lastmin + ".ecf");
								final String the_pic = pic_to_case.get(0);
								try {
									Files.createFile(to_saveH);
								} catch (final IOException e) {
									System.err.println("Casename already in use");
								}
								try {
									byte[] to_Hfile = the_pic.getBytes("UTF-8");
									Files.write(to_saveH, to_Hfile);

								} catch (final IOException e) {
									System.err.println("Error saving case");
								}
								CasesubList.add(lastmin);
								BcaseList.add(lastmin);
								PcaseList.add(lastmin);
								VcaseList.add(lastmin);
								AcaseList.add(lastmin);
								WcaseList.add(lastmin);
								picCase_pop.hide();
							}
						}).build(),
								ButtonBuilder.create().text("Cancel").onAction(new EventHandler<ActionEvent>(){
									public void handle(final ActionEvent fomen){
										picCase_pop.hide();
									}
								}).build()
								).build()).build()
						).build()
				).build();
		final ListView<String> PcaseListView = new ListView<String>(PcaseList);

		BcaseListView.setPrefWidth(150);
		BcaseListView.setPrefHeight(150);

		// One pass over the case folder fills the picture, video, audio and web pickers together.
		try(DirectoryStream<Path> hobbs = Files.newDirectoryStream(hobby_path)){
			for(Path hobFile: hobbs){
				String hobFname = hobFile.getFileName().toString();
				if(hobFname.contains(".ecf")){
					String FhobFname = hobFname.substring(0, hobFname.length() - 4);
					PcaseList.add(FhobFname);
					VcaseList.add(FhobFname);
					AcaseList.add(FhobFname);
					WcaseList.add(FhobFname);
				}
			}
		} catch (IOException e1){
			System.err.println("Error updating hobby list");
		}

		PicCaseAdd_pop = PopupBuilder.create().content(StackPaneBuilder.create().style("-fx-background-color: cornsilk; -fx-padding: 10;")
				.children(RectangleBuilder.create().width(300).height(200).arcWidth(20).arcHeight(20).fill(Color.LIGHTGREY).stroke(Color.WHITESMOKE).strokeWidth(2).build(),
						BorderPaneBuilder.create().center(PcaseListView).bottom(HBoxBuilder.create().children(
								ButtonBuilder.create().text("Add to selected case").onAction(new EventHandler<ActionEvent>(){
									public void handle(final ActionEvent fomen){
										final String selected_case = PcaseListView.getSelectionModel().getSelectedItem().toString();
										System.out.println(selected_case);
										// The full path of the selected picture is the entry
										// handed to caseHandler for the chosen case.
										final String the_pic = pic_to_case.get(0);

										caseH.add_toCase(selected_case + ".ecf", the_pic);

										PicCaseAdd_pop.hide();								

									}
								}).build(),
								ButtonBuilder.create().text("Cancel").onAction(new EventHandler<ActionEvent>(){
									public void handle(final ActionEvent fomen){
										PicCaseAdd_pop.hide();
									}
								}).build()
								).build()).build()
						).build()
				).build();

		final Label pic_noteL = new Label();
		pic_noteL.setText("Picture notes");
		pic_noteL.setStyle("-fx-background-color: white;");

		picArea.setMaxHeight(screen_size.getHeight()*0.3);
		picArea.getChildren().add(picView);
		VBox.setVgrow(picText, Priority.ALWAYS);

		final VBox pbox = new VBox(5);
		pbox.getChildren().addAll(picArea, pic_noteL, picText);

		final HBox tot_picA = new HBox();
		tot_picA.getChildren().addAll(mbox, pbox);

		final StackPane bpic2 = new StackPane();
		bpic2.getChildren().addAll(picsBox2, tot_picA);
		pictureGrid.add(bpic2, 1,0);
		pictureGrid.setStyle("-fx-background-color: darkgray; -fx-padding: 10;");
		GridPane.setConstraints(bpic2, 1, 0, 1, 1, HPos.RIGHT, VPos.TOP);

		// Inputs of the resize popup: new height, new width, and whether to keep the picture's
		// ratio, which starts switched on.
		final TextField up_h = new TextField();
		final TextField up_w = new TextField();

		final CheckBox up_ratio = new CheckBox();
		up_ratio.setSelected(true);
		final ImageView up_selpic = new ImageView();

		final BorderPane writePane = new BorderPane();
		final GridPane writeGrid = new GridPane();
		writeGrid.setPadding(new Insets(5));
		writeGrid.setHgap(10);
		writeGrid.setVgap(10);

		// Lists behind the case tab's part views, filled by the case "Load" item: text parts,
		// videos, audio files and web addresses.
		final ObservableList<Object> Case_parts = FXCollections.observableArrayList();
		final ObservableList<Object> Case_video = FXCollections.observableArrayList();
		final ObservableList<Object> Case_audio = FXCollections.observableArrayList();
		final ObservableList<Object> Case_web = FXCollections.observableArrayList();

		// Notes areas under the case tab's video and audio lists, filled by their "Load notes"
		// items.
		final TextArea vidWNotes = TextAreaBuilder.create().maxHeight(screen_size.getHeight()*0.075).maxWidth(screen_size.getWidth()*0.2).build();
		final TextArea audWNotes = TextAreaBuilder.create().maxHeight(screen_size.getHeight()*0.075).maxWidth(screen_size.getWidth()*0.2).build();

		Path tem_pic = (Paths.get("test","infoLinkpic.jpg"));
		URI tem_uri = tem_pic.toUri();
		// The placeholder URI gives cpicList one entry so start_image can load before any case is
		// opened.
		cpicList.clear();
		cpicList.add(tem_uri.toString());

		Group roots = new Group();
		Group Sroots = new Group();

		final HBox cpicArea = new HBox();
		final HBox cpicArea2 = new HBox();
		final ImageView popup_picC = new ImageView();

		ArrayList<String> pic_kind = new ArrayList<String>();
		pic_kind.add(".jpg");
		pic_kind.add(".png");
		pic_kind.add(".bmp");

		caseB1.setVisible(false);
		caseB2.setVisible(false);

		// Raw ListView over CasesubList; a right click opens case_menu, whose items read the
		// selection.
		final ListView case_lists = ListViewBuilder.create().items(CasesubList).onMouseClicked(new EventHandler<MouseEvent>(){
			public void handle(final MouseEvent opM){
				if(opM.getButton() != MouseButton.PRIMARY){
					if(opM.getButton() == MouseButton.SECONDARY){
						case_menu.show(primaryStage, opM.getScreenX(), opM.getScreenY());
					}
				}
			}
		}).maxHeight(screen_size.getHeight()*0.3).maxWidth(screen_size.getWidth()*0.15).build();
		final ListView case_parts = ListViewBuilder.create().items(Case_parts).onMouseClicked(new EventHandler<MouseEvent>(){
			public void handle(final MouseEvent opM){
				if(opM.getButton() != MouseButton.PRIMARY){
					if(opM.getButton() == MouseButton.SECONDARY){
						Subcase_menu.show(primaryStage, opM.getScreenX(), opM.getScreenY());
					}
				}
			}
		}).maxHeight(screen_size.getHeight()*0.2).maxWidth(screen_size.getWidth()*0.15).build();

		final ListView case_web = ListViewBuilder.create().items(Case_web).onMouseClicked(new EventHandler<MouseEvent>(){
			public void handle(final MouseEvent opM){
				if(opM.getButton() != MouseButton.PRIMARY){
					if(opM.getButton() == MouseButton.SECONDARY){
						webcase_menu.show(primaryStage, opM.getScreenX(), opM.getScreenY());
					}
				}
			}
		}).maxHeight(screen_size.getHeight()*0.2).maxWidth(screen_size.getWidth()*0.15).build();

		final ListView case_video = ListViewBuilder.create().items(Case_video).onMouseClicked(new EventHandler<MouseEvent>(){
			public void handle(final MouseEvent opM){
				if(opM.getButton() != MouseButton.PRIMARY){
					if(opM.getButton() == MouseButton.SECONDARY){
						videocase_menu.show(primaryStage, opM.getScreenX(), opM.getScreenY());
					}
				}
			}
		}).maxHeight(screen_size.getHeight()*0.2).maxWidth(screen_size.getWidth()*0.2).build();
		
		final ListView case_audio = ListViewBuilder.create().items(Case_audio).onMouseClicked(new EventHandler<MouseEvent>(){
			public void handle(final MouseEvent opM){
				if(opM.getButton() != MouseButton.PRIMARY){
					if(opM.getButton() == MouseButton.SECONDARY){
						audiocase_menu.show(primaryStage, opM.getScreenX(), opM.getScreenY());
					}
				}
			}
		}).maxHeight(screen_size.getHeight()*0.2).maxWidth(screen_size.getWidth()*0.2).build();

		final TextArea subReadArea = TextAreaBuilder.create().onMouseClicked(new EventHandler<MouseEvent>(){
			public void handle(final MouseEvent opM){
				if(opM.getButton() == MouseButton.PRIMARY){

				}else if(opM.getButton() == MouseButton.SECONDARY){

				}
			}
		}).build();
		subReadArea.setEditable(false);
		subReadArea.setPrefSize(1000, 200);
		caseB1.getChildren().add(subReadArea);

		final WebView sub_readArea2 = WebViewBuilder.create().onMouseClicked(new EventHandler<MouseEvent>(){
			public void handle(final MouseEvent opM){
				if(opM.getButton() == MouseButton.PRIMARY){

				}else if(opM.getButton() == MouseButton.SECONDARY){

				}
			}
		}).build();
		sub_readArea2.setPrefSize(1000, 200);
		caseB2.getChildren().add(sub_readArea2);

		final StackPane show_Ctext = new StackPane();
		show_Ctext.getChildren().addAll(caseB1, caseB2);

		// Editor for the case text; a right click opens case_Tmenu with undo, save and the picture
		// items.
		final HTMLEditor caseEditor = HTMLEditorBuilder.create().minHeight(screen_size.getHeight()*0.7).minWidth(screen_size.getWidth()*0.6).onMouseClicked(new EventHandler<MouseEvent>(){
			public void handle(final MouseEvent opM){
				if(opM.getButton() != MouseButton.PRIMARY){
					if(opM.getButton() == MouseButton.SECONDARY){
						case_Tmenu.show(primaryStage, opM.getScreenX(), opM.getScreenY());
					}
				}
			}
		}).build();
		final VBox caseEditorbox = VBoxBuilder.create().maxHeight(screen_size.getHeight()*0.7).children(caseEditor).build();

		Editorbox.setMaxHeight(screen_size.getHeight()*0.7);
		Editorbox.getChildren().add(caseEditorbox);

		final ImageView currentImage = new ImageView();
		currentImage.addEventHandler(MouseEvent.MOUSE_CLICKED, new EventHandler<MouseEvent>(){
			public void handle(final MouseEvent opM){
				if(opM.getButton() != MouseButton.PRIMARY){
					if(opM.getButton() == MouseButton.SECONDARY){
						picture_Pmenu.show(primaryStage, opM.getScreenX(), opM.getScreenY());
					}
				}
			}
		});
		VBox.setVgrow(caseEditor, Priority.ALWAYS);
		Editorbox.setMinSize(0, 0);

		// Preview of the picture being resized, stepped through used_pics by the popup's arrows.
		final ImageView prevImage = new ImageView();
		prevImage.setPreserveRatio(true);
		prevImage.setFitWidth(screen_size.getWidth()*0.2);
		prevImage.setFitHeight(screen_size.getHeight()*0.2);

		// Name of the loaded case at index 0, set by the case "Load" item; saving, opening in a
		// browser and every delete item read it, so a case has to be loaded first.
		final ArrayList<String> ThobArr = new ArrayList<String>();

		case_Tmenu = ContextMenuBuilder.create().items(MenuItemBuilder.create().text("Undo").onAction(new EventHandler<ActionEvent>(){
					// Runs the document's own undo command inside the editor's inner WebView,
					// found by its CSS type selector.
					public void handle(final ActionEvent fomen){
						((WebView) caseEditor.lookup("WebView")).getEngine().executeScript("document.execCommand('undo')");
					}
				}).build(),
				MenuItemBuilder.create().text("Redo").onAction(new EventHandler<ActionEvent>(){
					public void handle(final ActionEvent fomen){
						((WebView) caseEditor.lookup("WebView")).getEngine().executeScript("document.execCommand('redo')");
					}
				}).build(),
				MenuItemBuilder.create().text("Save").onAction(new EventHandler<ActionEvent>(){
					public void handle(final ActionEvent fomen){
						// Saves the editor's full HTML as cases/casetext/<case>.html, the same
						// file the case "Load" item reads back.
						final String lastmin = ThobArr.get(0);
						final Path to_saveH = Paths.get("cases","casetext", lastmin + ".html");
						try {
							Files.createFile(to_saveH);
						} catch (final IOException e) {
							System.err.println("Saved hobby already exist");
						}
						try {
							byte[] to_Hfile = caseEditor.getHtmlText().getBytes("UTF-8");
							Files.write(to_saveH, to_Hfile);

						} catch (final IOException e) {
							System.err.println("Error saving hobbyinformation");
						}
					}
				}).build(),
				MenuItemBuilder.create().text("Insert picture").onAction(new EventHandler<ActionEvent>(){
					public void handle(final ActionEvent fomen){
						final FileChooser chooser = new FileChooser();
						chooser.setTitle("Select picture");
						File defaultDirectory = new File("/");
						chooser.setInitialDirectory(defaultDirectory);
						final File selectedFile = chooser.showOpenDialog(primaryStage);
						if(selectedFile == null){
							return;
						}
						String current_text = caseEditor.getHtmlText().toString();
						final Path to_loadP = Paths.get(selectedFile.getAbsoluteFile().toString());
						URI pic_uri = to_loadP.toUri();
						// An Image built from a URL string loads synchronously by default, so its
						// pixel size is known on the next line.
						Image get_info = new Image(pic_uri.toString());
						final double picH = get_info.getHeight();
						final double picW = get_info.getWidth();

						// The tag is added at a quarter of the picture's size; 1600 by 1200 pixels
						// gives width=400.0 height=300.0, since the doubles print with ".0".
						caseEditor.setHtmlText(current_text+"<img width="+picW/4+" height="+picH/4+" src='" + pic_uri +"'/>");

					}
				}).build(), 
				MenuItemBuilder.create().text("change picture size").onAction(new EventHandler<ActionEvent>(){
					// Collects the file picture references in the editor's HTML and opens the
					// resize popup on the first of them.
					public void handle(final ActionEvent fomen){
						final ArrayList<String> changpicList = new ArrayList<String>();

						changpicList.clear();

						used_pics.clear();
						currentIndex2 = 0;

						String tha_text = caseEditor.getHtmlText().toString();
						String current_text = tha_text;

						System.out.println("been here");
						// Collect every file-based picture reference from the editor text
						while(tha_text.contains("file")){
							final String before_pass = tha_text;
							// Each extension branch cuts from the first "file" to the first such
							// extension and rejects a cut that holds another extension; with a.png
							// before b.jpg, the .jpg cut spans "file:/p/a.png' ... b.jpg" and is
							// rejected, the .png branch takes "file:/p/a.png", and the next pass
							// finds b.jpg.
							if(tha_text.contains("file") && tha_text.contains(".jpg")){
								String pic_ref = tha_text.substring(tha_text.indexOf("file"), tha_text.indexOf(".jpg")+4);
								if(!pic_ref.contains(".jpeg") && !pic_ref.contains(".png") && !pic_ref.contains(".bmp") && !pic_ref.contains(".JPG") && !pic_ref.contains(".JPEG") && !pic_ref.contains(".PNG") && !pic_ref.contains(".BMP")){
									changpicList.add(pic_ref);

									System.out.println(pic_ref);
									// Removing the found reference from the working copy makes the
									// next indexOf("file") reach the following reference; the
									// editor's text itself is untouched.
									tha_text = tha_text.replace(pic_ref, "");
								}
							} 
							if(tha_text.contains("file") && tha_text.contains(".jpeg")){
								String pic_ref = tha_text.substring(tha_text.indexOf("file"), tha_text.indexOf(".jpeg")+5);
								if(!pic_ref.contains(".jpg") && !pic_ref.contains(".png") && !pic_ref.contains(".bmp") && !pic_ref.contains(".JPG") && !pic_ref.contains(".JPEG") && !pic_ref.contains(".PNG") && !pic_ref.contains(".BMP")){
									changpicList.add(pic_ref);

									System.out.println(pic_ref);
									tha_text = tha_text.replace(pic_ref, "");
								}
							} 
							if(tha_text.contains("file") && tha_text.contains(".png")){
								String pic_ref = tha_text.substring(tha_text.indexOf("file"), tha_text.indexOf(".png")+4);
								if(!pic_ref.contains(".jpeg") && !pic_ref.contains(".jpg") && !pic_ref.contains(".bmp") && !pic_ref.contains(".JPG") && !pic_ref.contains(".JPEG") && !pic_ref.contains(".PNG") && !pic_ref.contains(".BMP")){
									changpicList.add(pic_ref);

									System.out.println(pic_ref);
									tha_text = tha_text.replace(pic_ref, "");
								}
							} 
							if(tha_text.contains("file") && tha_text.contains(".bmp")){
								String pic_ref = tha_text.substring(tha_text.indexOf("file"), tha_text.indexOf(".bmp")+4);
								if(!pic_ref.contains(".jpeg") && !pic_ref.contains(".png") && !pic_ref.contains(".jpg") && !pic_ref.contains(".JPG") && !pic_ref.contains(".JPEG") && !pic_ref.contains(".PNG") && !pic_ref.contains(".BMP")){
									changpicList.add(pic_ref);

									System.out.println(pic_ref);
									tha_text = tha_text.replace(pic_ref, "");
								}
							} 
							if(tha_text.contains("file") && tha_text.contains(".JPG")){
								String pic_ref = tha_text.substring(tha_text.indexOf("file"), tha_text.indexOf(".JPG")+4);
								if(!pic_ref.contains(".jpeg") && !pic_ref.contains(".png") && !pic_ref.contains(".bmp") && !pic_ref.contains(".jpg") && !pic_ref.contains(".JPEG") && !pic_ref.contains(".PNG") && !pic_ref.contains(".BMP")){
									changpicList.add(pic_ref);

									System.out.println(pic_ref);
									tha_text = tha_text.replace(pic_ref, "");
								}
							} 
							if(tha_text.contains("file") && tha_text.contains(".PNG")){
								String pic_ref = tha_text.substring(tha_text.indexOf("file"), tha_text.indexOf(".PNG")+4);
								if(!pic_ref.contains(".jpeg") && !pic_ref.contains(".png") && !pic_ref.contains(".bmp") && !pic_ref.contains(".JPG") && !pic_ref.contains(".JPEG") && !pic_ref.contains(".jpg") && !pic_ref.contains(".BMP")){
									changpicList.add(pic_ref);

									System.out.println(pic_ref);
									tha_text = tha_text.replace(pic_ref, "");
								}
							} 
							if(tha_text.contains("file") && tha_text.contains(".BMP")){
								String pic_ref = tha_text.substring(tha_text.indexOf("file"), tha_text.indexOf(".BMP")+4);
								if(!pic_ref.contains(".jpeg") && !pic_ref.contains(".png") && !pic_ref.contains(".bmp") && !pic_ref.contains(".JPG") && !pic_ref.contains(".JPEG") && !pic_ref.contains(".PNG") && !pic_ref.contains(".jpg")){
									changpicList.add(pic_ref);

									System.out.println(pic_ref);
									tha_text = tha_text.replace(pic_ref, "");
								}
							} 
							if(tha_text.contains("file") && tha_text.contains(".JPEG")){
								String pic_ref = tha_text.substring(tha_text.indexOf("file"), tha_text.indexOf(".JPEG")+5);
								if(!pic_ref.contains(".jpeg") && !pic_ref.contains(".png") && !pic_ref.contains(".bmp") && !pic_ref.contains(".JPG") && !pic_ref.contains(".jpg") && !pic_ref.contains(".PNG") && !pic_ref.contains(".BMP")){
									changpicList.add(pic_ref);

									System.out.println(pic_ref);
									tha_text = tha_text.replace(pic_ref, "");
								}
							} 
							// A pass that finds nothing more ends the scan, such as a "file" with
							// no picture reference after it.
							if(tha_text.equals(before_pass)){
								break;
							}
						}

						// Found references start with "file:", so each one works as a URL for the
						// preview Image.
						for(String pic_in_text: changpicList){
							used_pics.add(pic_in_text);
						}

						picSize_pop.show(primaryStage);
						prevImage.setImage(new Image(used_pics.get(0)));

					}
				}).build(), 
				MenuItemBuilder.create().text("Open in browser").onAction(new EventHandler<ActionEvent>(){
					// Saves the case text exactly as "Save" does, then opens the saved file in the
					// default program.
					public void handle(final ActionEvent fomen){
						final String lastmin = ThobArr.get(0);
						final Path to_saveH = Paths.get("cases","casetext", lastmin + ".html");
						try {
							Files.createFile(to_saveH);
						} catch (final IOException e) {
							System.err.println("Saved hobby already exist");
						}
						try {
							byte[] to_Hfile = caseEditor.getHtmlText().getBytes("UTF-8");
							Files.write(to_saveH, to_Hfile);

						} catch (final IOException e) {
							System.err.println("Error saving hobbyinformation");
						}
						Path full_path = to_saveH.toAbsolutePath();
						URI fileUri = full_path.toUri();
						try {
							openDefault(fileUri);
						} catch (IOException e) {
						}
					}
				}).build()
				).build();

		final VBox hobby_list = VBoxBuilder.create().alignment(Pos.TOP_LEFT).children(LabelBuilder.create().text("Cases").style("-fx-background-color: white;").build(),
				case_lists,
				LabelBuilder.create().text("Text files").style("-fx-background-color: white;").build(),
				case_parts,
				LabelBuilder.create().text("Web pages").style("-fx-background-color: white;").build(),
				case_web
		).build();

		// Loads the selected case: its HTML text into the editor, then its entries, sorted by type
		// into the case tab's lists.
		case_menu = ContextMenuBuilder.create().items(MenuItemBuilder.create().text("Load").onAction(new EventHandler<ActionEvent>(){
			public void handle(final ActionEvent fomen){
				caseEditor.setHtmlText("");
				preC_list.clear();
				ThobArr.clear();
				// getSelectedItems().toString() gives the list form "[trip]", and the first and
				// last characters are cut to get "trip"; with nothing selected it gives "[]" and
				// the name is empty.
				String hobToLoad = case_lists.getSelectionModel().getSelectedItems().toString();
				String ThobToLoad = hobToLoad.substring(1, hobToLoad.length()-1);
				ThobArr.add(ThobToLoad);
				System.out.println(ThobToLoad);
				// A case that has never been saved has no HTML file, so the editor just stays
				// blank.
				final Path to_loadH = Paths.get("cases","casetext", ThobToLoad + ".html");
				try{
					byte[] hobbyLoader = Files.readAllBytes(to_loadH);
					String hobbyLText = new String(hobbyLoader, "UTF-8");
					caseEditor.setHtmlText(hobbyLText);
				}catch (final IOException e){
					System.err.println("Error loading hobbyinformation");
				}

				Case_video.clear();
				Case_audio.clear();
				Case_web.clear();
				final ArrayList<String> to_caseP = new ArrayList<String>();
				final ArrayList<String> to_picPlay = new ArrayList<String>();

				preC_list.addAll(caseH.primary_listc(ThobToLoad));

				// Sort the case entries into pictures, videos, audio, web pages and text files
				for(String checkF:preC_list){
					// The first matching test wins: pictures, then lowercase video names, then
					// audio and web tests in this order, so a web address ending in ".mp4" lands
					// in the videos, and entries that match nothing, such as "/b/book.pdf;12",
					// become text parts.
					if(checkF.contains(".jpg")){
						to_picPlay.add(checkF);
					} else if(checkF.contains(".JPG")){
						to_picPlay.add(checkF);
					} else if(checkF.contains(".jpeg")){
						to_picPlay.add(checkF);
					} else if(checkF.contains(".JPEG")){
						to_picPlay.add(checkF);
					} else if(checkF.contains(".png")){
						to_picPlay.add(checkF);
					} else if(checkF.contains(".PNG")){
						to_picPlay.add(checkF);
					} else if(checkF.contains(".bmp")){
						to_picPlay.add(checkF);
					} else if(checkF.contains(".BMP")){
						to_picPlay.add(checkF);
					} else if(checkF.contains(".mkv")){
						Case_video.add(checkF);
					} else if(checkF.contains(".avi")){
						Case_video.add(checkF);
					} else if(checkF.contains(".mp4")){
						Case_video.add(checkF);
					} else if(checkF.contains(".mp3")){
						Case_audio.add(checkF);
					} else if(checkF.contains(".MKV")){
						Case_video.add(checkF);
					} else if(checkF.contains(".AVI")){
						Case_video.add(checkF);
					} else if(checkF.contains(".MP4")){
						Case_video.add(checkF);
					} else if(checkF.contains(".wmv")){
						Case_video.add(checkF);
					} else if(checkF.contains(".WMV")){
						Case_video.add(checkF);
					} else if(checkF.contains(".mp3")){
						Case_audio.add(checkF);
					} else if(checkF.contains(".flac")){
						Case_audio.add(checkF);
					} else if(checkF.contains("http")){
						Case_web.add(checkF);
					} else if(checkF.contains(".MP3")){
						Case_audio.add(checkF);
					} else if(checkF.contains(".FLAC")){
						Case_audio.add(checkF);
					} else {
						to_caseP.add(checkF);
					}
				}

				// Picture entries are stored as plain paths and turned into file URIs here, since
				// Image and the arrows work with URIs.
				cpicList.clear();
				currentIndex = 0;
				for(String to_plist:to_picPlay){
					Path pTo_uri = Paths.get(to_plist);
					URI to_Array = pTo_uri.toUri();
					cpicList.add(to_Array.toString());
				}
				Case_parts.clear();
				Case_parts.addAll(to_caseP);	

			}
		}).build(), MenuItemBuilder.create().text("Delete").onAction(new EventHandler<ActionEvent>(){
			// Deletes the .ecf file and then the .html file; if the first delete fails the second
			// is skipped, and the names are taken off every list in either case.
			public void handle(final ActionEvent fomen){
				String hobToDel = case_lists.getSelectionModel().getSelectedItems().toString();
				String ThobToDel = hobToDel.substring(1, hobToDel.length()-1) + ".ecf";
				String ThobToDel2 = hobToDel.substring(1, hobToDel.length()-1);
				String ThobToDel3 = hobToDel.substring(1, hobToDel.length()-1) + ".html";
				System.out.println(ThobToDel);
				Path to_DelH = Paths.get("cases","caseinfo", ThobToDel);
				Path to_DelH2 = Paths.get("cases","casetext", ThobToDel3);
				try{
					Files.delete(to_DelH);
					Files.delete(to_DelH2);
				} catch (final IOException e){
					System.err.println("Error deleting hobby information");
				}
				CasesubList.remove(ThobToDel2);
				BcaseList.remove(ThobToDel2);
				PcaseList.remove(ThobToDel2);
				VcaseList.remove(ThobToDel2);
				AcaseList.remove(ThobToDel2);
				WcaseList.remove(ThobToDel2);
			}
		}).build()).build();

		// Opens the selected text part: media and web entries go to the default program, while a
		// book entry is split into path and page and shown in the case tab's own viewers.
		Subcase_menu = ContextMenuBuilder.create().items(MenuItemBuilder.create().text("Load").onAction(new EventHandler<ActionEvent>(){
			public void handle(final ActionEvent fomen){
				
				final ArrayList<String> book_part = new ArrayList<String>();
				final ArrayList<Integer> page_part = new ArrayList<Integer>();

				final ArrayList<String> row_splitt = new ArrayList<String>();

				book_part.clear();
				page_part.clear();
				row_splitt.clear();

				String selectedPart = case_parts.getSelectionModel().getSelectedItem().toString();

				// Entries are stored as "path;page"
				StringTokenizer rowTok = new StringTokenizer(selectedPart, ";");

				// Tokens are trimmed, so "/b/book.pdf; 12" gives "/b/book.pdf" and "12".
				while(rowTok.hasMoreTokens()){
					String glen = rowTok.nextToken();
					glen = glen.trim();
					row_splitt.add(glen);
				}
				
				for(String glen: row_splitt){
					System.out.println(glen);
				}
				
				
				// Entries opened outside the program hide both inner viewers, so no stale text
				// stays on screen.
				if(selectedPart.toString().contains("mkv") || selectedPart.toString().contains("avi")){
					System.out.println("kollar: " + selectedPart.toString());
					try {
						openDefault(URI.create(selectedPart));
					} catch (IOException e) {
					}
					caseB1.setVisible(false);
					caseB2.setVisible(false);
				}else if(selectedPart.toString().contains("mp3")){
					try {
						openDefault(URI.create(selectedPart));
					} catch (IOException e) {
					}
					caseB1.setVisible(false);
					caseB2.setVisible(false);
				} else if(selectedPart.toString().contains("http")){
					try {
						openDefault(URI.create(selectedPart));
					} catch (IOException e) {
					}
					caseB1.setVisible(false);
					caseB2.setVisible(false);
				} else{
					
					// The book branch needs a page token after the ";", which every book entry
					// from the book popups carries.
					book_part.add(row_splitt.get(0));
					page_part.add(Integer.valueOf(row_splitt.get(1)));

					Path book_location = Paths.get(book_part.get(0));

					if(book_location.toString().contains("pdf")){
						final int right_page = page_part.get(0);
						COSDocument cDoc = null;
						PDFTextStripper pStripper = null;
						PDDocument pDoc = null;

						PDFParser book_text = null;
						String the_book = book_location.toString();
						File to_read = new File(the_book);
						try{ 
							book_text = new PDFParser(new FileInputStream(to_read));
							book_text.parse();
							cDoc = book_text.getDocument();
							pStripper = new PDFTextStripper();
							pDoc = new PDDocument(cDoc);
							// As on the book tab, only the start page is set, so the text runs
							// from the stored page to the end of the document.
							pStripper.setStartPage(right_page);
							String page_text = pStripper.getText(pDoc);
							subReadArea.setText(page_text);

							caseB1.setVisible(true);
							caseB2.setVisible(false);

						}catch (IOException e){
						}finally{
							try{
								if(cDoc != null){
									cDoc.close();
								}
								if(pDoc != null){
									pDoc.close();
								}
							} catch (Exception e){}

						} 
					}else if (book_location.toString().contains("txt") || book_location.toString().contains("odt") ||book_location.toString().contains("xml")||book_location.toString().contains("html")||book_location.toString().contains("htm")||book_location.toString().contains("xhtml")||book_location.toString().contains("rtf")){

						URI text_uri = book_location.toUri();
						System.out.println(text_uri.toString());
						sub_readArea2.getEngine().load(text_uri.toString());

						caseB1.setVisible(false);
						caseB2.setVisible(true);
					
					} else if (book_location.toString().contains("doc") || book_location.toString().contains("docx")){


						try{
							String word_text;
							if (book_location.toString().endsWith(".docx")){
								word_text = new XWPFWordExtractor(new XWPFDocument(new FileInputStream(book_location.toFile()))).getText();
							} else {
								word_text = new WordExtractor(new FileInputStream(book_location.toFile())).getText();
							}
							sub_readArea2.getEngine().loadContent(word_text, "text/plain");
						} catch (Exception e){}

						caseB1.setVisible(false);
						caseB2.setVisible(true);
					}

				}

			}
		}).build(),
		MenuItemBuilder.create().text("Load in prefered reader").onAction(new EventHandler<ActionEvent>(){
			public void handle(final ActionEvent fomen){
				String presub = case_parts.getSelectionModel().getSelectedItem().toString();
				// Cuts at the last ";" to strip the page suffix, so "/b/book.pdf;12" becomes
				// "/b/book.pdf".
				String getsub = presub.substring(0, presub.lastIndexOf(";"));
				Path selectedPartP = Paths.get(getsub);

				URI selectedPart = selectedPartP.toUri();
				try {
					openDefault(selectedPart);
				} catch (IOException e) {
				}
			}
		}).build(),
		MenuItemBuilder.create().text("Delete").onAction(new EventHandler<ActionEvent>(){
			public void handle(final ActionEvent fomen){
				// Removes the entry from the visible list and from preC_list, then hands the
				// remaining entries to caseHandler under the loaded case's name.
				final String hobToDel = case_parts.getSelectionModel().getSelectedItems().toString();
				final String ThobToDel = hobToDel.substring(1, hobToDel.length()-1);
				Case_parts.remove(ThobToDel);
				preC_list.remove(ThobToDel);

				caseH.uppdate_Case(ThobArr.get(0), preC_list);
			}
		}).build()).build();

		final BorderPane videoPane = new BorderPane();
		final GridPane videoGrid = new GridPane();
		videoGrid.setPadding(new Insets(5));
		videoGrid.setHgap(10);
		videoGrid.setVgap(10);

		final BorderPane audioPane = new BorderPane();
		final GridPane audioGrid = new GridPane();
		audioGrid.setPadding(new Insets(5));
		audioGrid.setHgap(10);
		audioGrid.setVgap(10);

		final BorderPane webPane = new BorderPane();
		final GridPane webGrid = new GridPane();
		webGrid.setPadding(new Insets(5));
		webGrid.setHgap(10);
		webGrid.setVgap(10);

		// Video and audio lists hold full file paths; "Clear marked" and the case buttons read
		// them back from the selection.
		final ObservableList<String> mediaVList = FXCollections.observableArrayList();
		final ListView<String> mediaVidView = new ListView<String>(mediaVList);
		mediaVidView.setMaxHeight(screen_size.getHeight()*0.25);

		final ObservableList<String> mediaAList = FXCollections.observableArrayList();
		final ListView<String> mediaAudView = new ListView<String>(mediaAList);
		mediaAudView.setMaxHeight(screen_size.getHeight()*0.25);

		final TextField videoAddText = new TextField();
		final TextField audioAddText = new TextField();
		final TextField webAdressField = new TextField();
		webAdressField.setMinWidth(screen_size.getWidth()*0.6);

		final TextArea videoNotes = new TextArea();
		videoNotes.setMaxWidth(screen_size.getWidth()*0.15);

		final TextArea audioNotes = new TextArea();
		audioNotes.setMaxWidth(screen_size.getWidth()*0.15);

		mediaSearch mS = new mediaSearch();
		// mediaWeb is the tab's browser, and popWeb fills the screen inside the F1 popup.
		final WebView mediaWeb = new WebView();
		final WebView popWeb = new WebView();
		mediaWeb.setMaxHeight(screen_size.getHeight()*0.885);
		mediaWeb.setMinHeight(screen_size.getHeight()*0.885);
		mediaWeb.setMaxWidth(screen_size.getWidth()*0.975);
		mediaWeb.setMinWidth(screen_size.getWidth()*0.975);
		popWeb.setMaxHeight(screen_size.getHeight());
		popWeb.setMinHeight(screen_size.getHeight());
		popWeb.setMaxWidth(screen_size.getWidth());
		popWeb.setMinWidth(screen_size.getWidth());

		// Enter in the address field does what the "Go to" button does: the text passes through
		// webPageFixer and the result is loaded.
		webAdressField.setOnKeyPressed(new EventHandler<KeyEvent>(){
			public void handle(final KeyEvent opM){
				if(opM.getCode() == KeyCode.ENTER){
					String getAddr = webAdressField.getText();
					webPageFixer fixer = new webPageFixer();
					String fixed_adress = fixer.webAdress(getAddr);
					System.out.println("web adressen: " + fixed_adress);
					mediaWeb.getEngine().load(fixed_adress);
					
					webAdressField.setText(mediaWeb.getEngine().getLocation());
					String selected = mediaWeb.getEngine().getLocation().toString();
					String selectedSub = selected.substring(selected.indexOf("www."), selected.length());
					String selectedSub2 = selectedSub.substring(0, selectedSub.indexOf("/"));
					System.out.println(selectedSub2);					
					Path to_LoadH = Paths.get("cases","notes",selectedSub2 + ".txt");
					System.out.println(to_LoadH.toString());
					if(Files.exists(to_LoadH)){
						try{
							byte[] loadArr = Files.readAllBytes(to_LoadH.toAbsolutePath());
							String to_notes = new String(loadArr, "UTF-8");
						}catch (IOException e){

						}
					}
				}
			}
		});
		
		// Holds the one selected video path that the video case popups write or add.
		final ArrayList<String> videoAddList = new ArrayList<String>();
		final VBox vidListBox = VBoxBuilder.create().children(LabelBuilder.create().text("List of video files").style("-fx-background-color: white;").build(),mediaVidView).build();
		final VBox vidMidBox = VBoxBuilder.create().children(VBoxBuilder.create().children().minHeight(screen_size.getHeight()*0.8).build(),
				HBoxBuilder.create().children(VBoxBuilder.create().children(LabelBuilder.create().text("Video notes").style("-fx-background-color: white;").build(),videoNotes).build(),
						ButtonBuilder.create().text("Load old notes").onAction(new EventHandler<ActionEvent>(){
							public void handle(final ActionEvent fomen){
								videoNotes.clear();
								// Notes for a video are keyed by its file name, so "/v/clip.mkv"
								// uses cases/notes/clip.mkv.txt.
								String selected = mediaVidView.getSelectionModel().getSelectedItems().toString();
								Path getFile = Paths.get(selected.substring(1, selected.length()-1));
								Path to_LoadH = Paths.get("cases","notes",getFile.getFileName().toString() + ".txt");
								System.out.println(to_LoadH.toString());
								try{
									byte[] loadArr = Files.readAllBytes(to_LoadH.toAbsolutePath());
									String to_notes = new String(loadArr, "UTF-8");
									videoNotes.clear();
									videoNotes.replaceSelection(to_notes);
								} catch (IOException e){

								}
							}
						}).build(),
						ButtonBuilder.create().text("Save notes").onAction(new EventHandler<ActionEvent>(){
							public void handle(final ActionEvent fomen){
								String selected = mediaVidView.getSelectionModel().getSelectedItems().toString();
								Path getFile = Paths.get(selected.substring(1, selected.length()-1));
								Path to_saveH = Paths.get("cases","notes",getFile.getFileName().toString() + ".txt");
								System.out.println(to_saveH.toString());
								try {
									// As with picture notes, a failed createFile only prints, and
									// the write below creates or replaces the notes file.
									Files.createFile(to_saveH);
								} catch (final IOException e) {
									System.err.println("Saved hobby already exist");
								}
								try {
									byte[] to_Hfile = videoNotes.getText().getBytes("UTF-8");
									Files.write(to_saveH, to_Hfile);

								} catch (final IOException e) {
									System.err.println("Error saving hobbyinformation");
								}
							}
						}).build(),
						ButtonBuilder.create().text("Play file in standard player").onAction(new EventHandler<ActionEvent>(){
							public void handle(final ActionEvent fomen){
								String selected = mediaVidView.getSelectionModel().getSelectedItems().toString();
								Path getFile = Paths.get(selected.substring(1, selected.length()-1));
								URI selectedPart = getFile.toUri();
								try {
									openDefault(selectedPart);
								} catch (IOException e) {
								}
							}
						}).build(),
						ButtonBuilder.create().text("Play list in standard player").onAction(new EventHandler<ActionEvent>(){
							public void handle(final ActionEvent fomen){
								
								Path selectedPartP;
								URI selectedPart;
								// Each video is handed to the default program separately, one
								// openDefault task per file.
								for(String video:mediaVList){
								selectedPartP = Paths.get(video);
								selectedPart = selectedPartP.toUri();
									try {
										openDefault(selectedPart);
									} catch (IOException e) {
									}
								}

							}
						}).build()
						).build()
						).minWidth(screen_size.getWidth()*0.7).build();
		final VBox vidControlBox = VBoxBuilder.create().children(ButtonBuilder.create().text("Add single file to list").onAction(new EventHandler<ActionEvent>(){
			public void handle(final ActionEvent fomen){
				final FileChooser chooser = new FileChooser();
				chooser.setTitle("Chose video file");
				final File defaultDirectory = new File("/");
				chooser.setInitialDirectory(defaultDirectory);
				final File selectedFile = chooser.showOpenDialog(primaryStage);
				if(selectedFile == null){
					return;
				}
				final Path to_loadP = Paths.get(selectedFile.getAbsolutePath().toString());
				// A file joins the list only if its path contains one of the listed video
				// extensions in all-lower or all-upper case; others are dropped silently.
				if(to_loadP.toString().contains(".mkv")){
					mediaVList.add(to_loadP.toString());
				}else if(to_loadP.toString().contains(".MKV")){
					mediaVList.add(to_loadP.toString());
				} else if(to_loadP.toString().contains(".avi")){
					mediaVList.add(to_loadP.toString());
				} else if(to_loadP.toString().contains(".AVI")){
					mediaVList.add(to_loadP.toString());
				} else if(to_loadP.toString().contains(".mp4")){
					mediaVList.add(to_loadP.toString());
				} else if(to_loadP.toString().contains(".MP4")){
					mediaVList.add(to_loadP.toString());
				} else if(to_loadP.toString().contains(".wmv")){
					mediaVList.add(to_loadP.toString());
				} else if(to_loadP.toString().contains(".WMV")){
					mediaVList.add(to_loadP.toString());
				}
			}
		}).minWidth(screen_size.getWidth()*0.15).build(),
				ButtonBuilder.create().text("Add folder to list").onAction(new EventHandler<ActionEvent>(){
					public void handle(final ActionEvent fomen){
						final DirectoryChooser chooser = new DirectoryChooser();
						chooser.setTitle("Select mapp to load pictures from");
						File defaultDirectory = new File("/");
						chooser.setInitialDirectory(defaultDirectory);
						final File selectedDirectory = chooser.showDialog(primaryStage);
						if(selectedDirectory == null){
							return;
						}
						final Path to_loadP = Paths.get(selectedDirectory.toString());
						temp_info.replaceSelection(to_loadP.toString());
						// Only the folder's direct children are checked, and nothing stops the
						// same file from being listed twice when a folder is added again.
						try(DirectoryStream<Path> pic_place = Files.newDirectoryStream(to_loadP)){
							for(Path pic_file: pic_place){
								if(pic_file.toString().contains(".mkv")){
									mediaVList.add(pic_file.toString());
								} else if(pic_file.toString().contains(".MKV")){
									mediaVList.add(pic_file.toString());
								} else if(pic_file.toString().contains(".avi")){
									mediaVList.add(pic_file.toString());
								} else if(pic_file.toString().contains(".AVI")){
									mediaVList.add(pic_file.toString());
								} else if(pic_file.toString().contains(".mp4")){
									mediaVList.add(pic_file.toString());
								} else if(pic_file.toString().contains(".MP4")){
									mediaVList.add(pic_file.toString());
								} else if(pic_file.toString().contains(".wmv")){
									mediaVList.add(pic_file.toString());
								} else if(pic_file.toString().contains(".WMV")){
									mediaVList.add(pic_file.toString());
								}


							}
						} catch (final IOException e) {
							System.err.println("Failed to load picture list");
						}

						temp_info.clear();

					}
				}).minWidth(screen_size.getWidth()*0.15).build(),
				ButtonBuilder.create().text("Add to case").onAction(new EventHandler<ActionEvent>(){
					public void handle(final ActionEvent fomen){
						// The selection's list form "[/v/a.mkv]" is stripped of its brackets to
						// get the path.
						videoAddList.clear();
						String selected = mediaVidView.getSelectionModel().getSelectedItems().toString();
						String cleaned = selected.substring(1, selected.length()-1);
						videoAddList.add(cleaned);
						videoCaseAdd_pop.show(primaryStage);
					}
				}).minWidth(screen_size.getWidth()*0.15).build(),
				ButtonBuilder.create().text("Create case").onAction(new EventHandler<ActionEvent>(){
					public void handle(final ActionEvent fomen){
						// Starting a video case follows the same fewer-than-two-cases rule as the
						// other create buttons.
						if(CasesubList.size()<2){
							videoAddList.clear();
							String selected = mediaVidView.getSelectionModel().getSelectedItems().toString();
							String cleaned = selected.substring(1, selected.length()-1);
							videoAddList.add(cleaned);
							videoCase_pop.show(primaryStage);
						}
					}
				}).minWidth(screen_size.getWidth()*0.15).build(),
				ButtonBuilder.create().text("Clear list").onAction(new EventHandler<ActionEvent>(){
					public void handle(final ActionEvent fomen){
						mediaVList.clear();
					}
				}).minWidth(screen_size.getWidth()*0.15).build(),
				ButtonBuilder.create().text("Clear marked").onAction(new EventHandler<ActionEvent>(){
					public void handle(final ActionEvent fomen){
						// remove by value takes out the first entry equal to the selected path.
						String toDelete = mediaVidView.getSelectionModel().getSelectedItems().toString();
						mediaVList.remove(toDelete.substring(1, toDelete.length()-1));
					}
				}).minWidth(screen_size.getWidth()*0.15).build()
				).spacing(10).build();
		final HBox videoHBox = HBoxBuilder.create().children(vidListBox,vidMidBox,vidControlBox).spacing(10).build();


		final StackPane bpic4 = new StackPane();
		bpic4.getChildren().addAll(picsBox4, videoHBox);

		videoGrid.add(bpic4, 1,0);
		GridPane.setConstraints(bpic4, 1, 0, 1, 1, HPos.RIGHT, VPos.TOP);


		final ArrayList<String> audioAddList = new ArrayList<String>();
		final VBox audioListBox = VBoxBuilder.create().children(LabelBuilder.create().text("List of audio files").style("-fx-background-color: white;").build(),mediaAudView).build();
		final VBox audioMidBox = VBoxBuilder.create().children(VBoxBuilder.create().children().minHeight(screen_size.getHeight()*0.8).build(),
				HBoxBuilder.create().children(VBoxBuilder.create().children(LabelBuilder.create().text("Audio notes").style("-fx-background-color: white;").build(),audioNotes).build(),
						ButtonBuilder.create().text("Load old notes").onAction(new EventHandler<ActionEvent>(){
							public void handle(final ActionEvent fomen){
								audioNotes.clear();
								String selected = mediaAudView.getSelectionModel().getSelectedItems().toString();
								Path getFile = Paths.get(selected.substring(1, selected.length()-1));
								Path to_LoadH = Paths.get("cases","notes",getFile.getFileName().toString() + ".txt");
								System.out.println(to_LoadH.toString());
								try{
									byte[] loadArr = Files.readAllBytes(to_LoadH.toAbsolutePath());
									String to_notes = new String(loadArr, "UTF-8");
									audioNotes.clear();
									audioNotes.replaceSelection(to_notes);
								} catch (IOException e){

								}
							}
						}).build(),
						ButtonBuilder.create().text("Save notes").onAction(new EventHandler<ActionEvent>(){
							public void handle(final ActionEvent fomen){
								String selected = mediaAudView.getSelectionModel().getSelectedItems().toString();
								Path getFile = Paths.get(selected.substring(1, selected.length()-1));
								Path to_saveH = Paths.get("cases","notes",getFile.getFileName().toString() + ".txt");
								System.out.println(to_saveH.toString());
								try {
									Files.createFile(to_saveH);
								} catch (final IOException e) {
									System.err.println("Saved hobby already exist");
								}
								try {
									byte[] to_Hfile = audioNotes.getText().getBytes("UTF-8");
									Files.write(to_saveH, to_Hfile);

								} catch (final IOException e) {
									System.err.println("Error saving hobbyinformation");
								}
							}
						}).build(),
						ButtonBuilder.create().text("Play file in standard player").onAction(new EventHandler<ActionEvent>(){
							public void handle(final ActionEvent fomen){
								String selected = mediaAudView.getSelectionModel().getSelectedItems().toString();
								Path getFile = Paths.get(selected.substring(1, selected.length()-1));
								System.out.println(getFile.toString());
								URI selectedPart = getFile.toUri();
								try {
									openDefault(selectedPart);
								} catch (IOException e) {
								}
							}
						}).build(),
						ButtonBuilder.create().text("Play list in standard player").onAction(new EventHandler<ActionEvent>(){
							public void handle(final ActionEvent fomen){

								// Writes a .pls playlist and hands it to the default player
								final ArrayList<String> music_list = new ArrayList<String>();
								// For two files the playlist lines are "[playlist]",
								// "File1=/m/a.mp3", "File2=/m/b.flac", "NumberOfEntries=2" and
								// "Version=2".
								final ArrayList<String> final_list = new ArrayList<String>();
								for(String music:mediaAList){
									music_list.add(music);
								}
								int yarr = 1;
								final_list.add("[playlist]");
								for(String glan:music_list){
									final_list.add("File"+yarr+"="+glan);
									yarr++;
								}
								int ant = music_list.size();
								final_list.add("NumberOfEntries="+ant);
								final_list.add("Version=2");

								Path list_path = Paths.get("data", "test.pls");
								URI list_uri = list_path.toUri();
								try {
									// The file is created first because the write below uses
									// TRUNCATE_EXISTING alone, which does not create a missing
									// file; the create fails harmlessly once the file exists.
									Files.createFile(list_path);
								} catch (IOException e1) {
								}
								try {
									Files.write(list_path, final_list, charType, StandardOpenOption.TRUNCATE_EXISTING);
								} catch (IOException e1) {
								}
								try {
									openDefault(list_uri);
								} catch (IOException e) {
								}

							}
						}).build()
						).build()
						).minWidth(screen_size.getWidth()*0.7).build();
		final VBox audioControlBox = VBoxBuilder.create().children(ButtonBuilder.create().text("Add single file to list").onAction(new EventHandler<ActionEvent>(){
			public void handle(final ActionEvent fomen){
				final FileChooser chooser = new FileChooser();
				chooser.setTitle("Chose video file");
				final File defaultDirectory = new File("/");
				chooser.setInitialDirectory(defaultDirectory);
				final File selectedFile = chooser.showOpenDialog(primaryStage);
				if(selectedFile == null){
					return;
				}
				final Path to_loadP = Paths.get(selectedFile.getAbsolutePath().toString());
				// Audio files are accepted by the same substring test as videos, with mp3 and flac
				// in either case.
				if(to_loadP.toString().contains(".mp3")){
					mediaAList.add(to_loadP.toString());
				}else if(to_loadP.toString().contains(".MP3")){
					mediaAList.add(to_loadP.toString());
				} else if(to_loadP.toString().contains(".flac")){
					mediaAList.add(to_loadP.toString());
				} else if(to_loadP.toString().contains(".FLAC")){
					mediaAList.add(to_loadP.toString());
				}
			}
		}).minWidth(screen_size.getWidth()*0.15).build(),
				ButtonBuilder.create().text("Add folder to list").onAction(new EventHandler<ActionEvent>(){
					public void handle(final ActionEvent fomen){
						final DirectoryChooser chooser = new DirectoryChooser();
						chooser.setTitle("Select mapp to load audio from");
						File defaultDirectory = new File("/");
						chooser.setInitialDirectory(defaultDirectory);
						final File selectedDirectory = chooser.showDialog(primaryStage);
						if(selectedDirectory == null){
							return;
						}
						final Path to_loadP = Paths.get(selectedDirectory.toString());
						temp_info.replaceSelection(to_loadP.toString());
						try(DirectoryStream<Path> pic_place = Files.newDirectoryStream(to_loadP)){
							for(Path pic_file: pic_place){
								if(pic_file.toString().contains(".mp3")){
									mediaAList.add(pic_file.toString());
								} else if(pic_file.toString().contains(".MP3")){
									mediaAList.add(pic_file.toString());
								} else if(pic_file.toString().contains(".flac")){
									mediaAList.add(pic_file.toString());
								} else if(pic_file.toString().contains(".FLAC")){
									mediaAList.add(pic_file.toString());
								}


							}
						} catch (final IOException e) {
							System.err.println("Failed to load picture list");
						}

						temp_info.clear();

					}
				}).minWidth(screen_size.getWidth()*0.15).build(),
				ButtonBuilder.create().text("Add to case").onAction(new EventHandler<ActionEvent>(){
					public void handle(final ActionEvent fomen){
						audioAddList.clear();
						String selected = mediaAudView.getSelectionModel().getSelectedItems().toString();
						String cleaned = selected.substring(1, selected.length()-1);
						audioAddList.add(cleaned);
						audioCaseAdd_pop.show(primaryStage);
					}
				}).minWidth(screen_size.getWidth()*0.15).build(),
				ButtonBuilder.create().text("Create case").onAction(new EventHandler<ActionEvent>(){
					public void handle(final ActionEvent fomen){
						if(CasesubList.size()<2){
							audioAddList.clear();
							String selected = mediaAudView.getSelectionModel().getSelectedItems().toString();
							String cleaned = selected.substring(1, selected.length()-1);
							audioAddList.add(cleaned);
							audioCase_pop.show(primaryStage);
						}
					}
				}).minWidth(screen_size.getWidth()*0.15).build(),
				ButtonBuilder.create().text("Clear list").onAction(new EventHandler<ActionEvent>(){
					public void handle(final ActionEvent fomen){
						mediaAList.clear();
					}
				}).minWidth(screen_size.getWidth()*0.15).build(),
				ButtonBuilder.create().text("Clear marked").onAction(new EventHandler<ActionEvent>(){
					public void handle(final ActionEvent fomen){
						String toDelete = mediaAudView.getSelectionModel().getSelectedItems().toString();
						mediaAList.remove(toDelete.substring(1, toDelete.length()-1));
					}
				}).minWidth(screen_size.getWidth()*0.15).build()
				).spacing(10).build();
		final HBox audioHBox = HBoxBuilder.create().children(audioListBox,audioMidBox,audioControlBox).spacing(10).build();


		final StackPane bpic6 = new StackPane();
		bpic6.getChildren().addAll(picsBox6, audioHBox);

		audioGrid.add(bpic6, 1,0);
		GridPane.setConstraints(bpic6, 1, 0, 1, 1, HPos.RIGHT, VPos.TOP);

		// Web tab: address bar with its buttons above the browser; the box also handles clicks and
		// the F1 and F2 keys.
		final VBox webBox = VBoxBuilder.create().children(HBoxBuilder.create().children(webAdressField,
				ButtonBuilder.create().text("Go to").onAction(
						new EventHandler<ActionEvent>(){
							public void handle(final ActionEvent foweb){
								String getAddr = webAdressField.getText();
								webPageFixer fixer = new webPageFixer();
								String fixed_adress = fixer.webAdress(getAddr);
								System.out.println("web adressen: " + fixed_adress);
								mediaWeb.getEngine().load(fixed_adress);
								webAdressField.setText(mediaWeb.getEngine().getLocation());
								String selected = mediaWeb.getEngine().getLocation().toString();
								String selectedSub = selected.substring(selected.indexOf("www."), selected.length());
								String selectedSub2 = selectedSub.substring(0, selectedSub.indexOf("/"));
								System.out.println(selectedSub2);					
								Path to_LoadH = Paths.get("cases","notes",selectedSub2 + ".txt");
								System.out.println(to_LoadH.toString());
								if(Files.exists(to_LoadH)){
									try{
										byte[] loadArr = Files.readAllBytes(to_LoadH.toAbsolutePath());
										String to_notes = new String(loadArr, "UTF-8");
									}catch (IOException e){

									}
								}
							}
						}
						).build(),
						ButtonBuilder.create().text("Add page to existing").onAction(
								new EventHandler<ActionEvent>(){
									public void handle(final ActionEvent foweb){
										// Adds the page currently loaded in the tab's browser to
										// the case picked in the popup.
										webCaseAdd_pop.show(primaryStage);
									}
								}
								).build(),
								ButtonBuilder.create().text("Create new case").onAction(
										new EventHandler<ActionEvent>(){
											public void handle(final ActionEvent foweb){
												if(CasesubList.size()<2){
													webCase_pop.show(primaryStage);
												}
											}
										}
										).build()
										).spacing(1.5).build()
										, mediaWeb
				).onMouseClicked(new EventHandler<MouseEvent>(){
					public void handle(final MouseEvent opM){
						if(opM.getButton() == MouseButton.PRIMARY){
							// A left click copies the browser's current location into the address
							// field, keeping it in step after link clicks.
							webAdressField.setText(mediaWeb.getEngine().getLocation());
						}else if(opM.getButton() == MouseButton.SECONDARY){

						}
					}
				}).minWidth(screen_size.getWidth()).minHeight(screen_size.getHeight())
				.onKeyPressed(new EventHandler<KeyEvent>(){
					public void handle(final KeyEvent opF){
						// F1 opens the page in a full screen popup, F2 brings it back
						if(opF.getCode() == KeyCode.F1){
							Wfull_screen_pop.show(primaryStage);
							popWeb.getEngine().load(mediaWeb.getEngine().getLocation());
						} else if(opF.getCode() == KeyCode.F2){
							mediaWeb.getEngine().load(popWeb.getEngine().getLocation());
							Wfull_screen_pop.hide();
						}
					}
				}).build();

		Wfull_screen_pop = PopupBuilder.create().content(popWeb).build();

		final StackPane bpic7 = new StackPane();
		bpic7.getChildren().addAll(picsBox7, webBox);

		webGrid.add(bpic7, 1, 0);
		GridPane.setConstraints(bpic7, 1, 0, 1, 1, HPos.RIGHT, VPos.TOP);

		// Menu for the case tab's video list: open one file, load its notes, open all files, or
		// delete the entry from the case.
		videocase_menu = ContextMenuBuilder.create().items(MenuItemBuilder.create().text("Load").onAction(new EventHandler<ActionEvent>(){
			public void handle(final ActionEvent fomen){
				Path selectedPartP = Paths.get(case_video.getSelectionModel().getSelectedItem().toString());
				URI selectedPart = selectedPartP.toUri();
				try {
					openDefault(selectedPart);
				} catch (IOException e) {
				}
			}
		}).build(),
		MenuItemBuilder.create().text("Load notes").onAction(new EventHandler<ActionEvent>(){
			public void handle(final ActionEvent fomen){
				vidWNotes.clear();
				String selected = case_video.getSelectionModel().getSelectedItems().toString();
				Path getFile = Paths.get(selected.substring(1, selected.length()-1));
				Path to_LoadH = Paths.get("cases","notes",getFile.getFileName().toString() + ".txt");
				System.out.println(to_LoadH.toString());
				try{
					byte[] loadArr = Files.readAllBytes(to_LoadH.toAbsolutePath());
					String to_notes = new String(loadArr, "UTF-8");
					vidWNotes.clear();
					vidWNotes.replaceSelection(to_notes);
				} catch (IOException e){

				}
			}
		}).build(),
		MenuItemBuilder.create().text("Load all to playlist").onAction(new EventHandler<ActionEvent>(){
			public void handle(final ActionEvent fomen){
				
				Path selectedPartP;
				URI selectedPart;
				// Videos are opened one by one, each through its own openDefault task.
				for(final Object video:Case_video){
				selectedPartP = Paths.get(video.toString());
				selectedPart = selectedPartP.toUri();
					try {
						openDefault(selectedPart);
					} catch (IOException e) {
					}
				}

			}
		}).build(),
		MenuItemBuilder.create().text("Delete").onAction(new EventHandler<ActionEvent>(){
			public void handle(final ActionEvent fomen){
				// Removes the video from the visible list and from preC_list, then rewrites the
				// loaded case through caseHandler.
				final String hobToDel = case_video.getSelectionModel().getSelectedItems().toString();
				final String ThobToDel = hobToDel.substring(1, hobToDel.length()-1);
				Case_video.remove(ThobToDel);
				preC_list.remove(ThobToDel);

				caseH.uppdate_Case(ThobArr.get(0), preC_list);
			}
		}).build()
		).build();

		// The audio menu mirrors the video menu, except that "Load all" writes data/test.pls and
		// opens the playlist instead of each file.
		audiocase_menu = ContextMenuBuilder.create().items(MenuItemBuilder.create().text("Load").onAction(new EventHandler<ActionEvent>(){
			public void handle(final ActionEvent fomen){
				Path selectedPartP = Paths.get(case_audio.getSelectionModel().getSelectedItem().toString());
				URI selectedPart = selectedPartP.toUri();
				try {
					openDefault(selectedPart);
				} catch (IOException e) {
				}
			}
		}).build(),
		MenuItemBuilder.create().text("Load notes").onAction(new EventHandler<ActionEvent>(){
			public void handle(final ActionEvent fomen){
				audWNotes.clear();
				String selected = case_audio.getSelectionModel().getSelectedItems().toString();
				Path getFile = Paths.get(selected.substring(1, selected.length()-1));
				Path to_LoadH = Paths.get("cases","notes",getFile.getFileName().toString() + ".txt");
				System.out.println(to_LoadH.toString());
				try{
					byte[] loadArr = Files.readAllBytes(to_LoadH.toAbsolutePath());
					String to_notes = new String(loadArr, "UTF-8");
					audWNotes.clear();
					audWNotes.replaceSelection(to_notes);
				} catch (IOException e){

				}
			}
		}).build(),
		MenuItemBuilder.create().text("Load all to playlist").onAction(new EventHandler<ActionEvent>(){
			public void handle(final ActionEvent fomen){
				final ArrayList<String> music_list = new ArrayList<String>();
				final ArrayList<String> final_list = new ArrayList<String>();
				for(Object music:Case_audio){
					music_list.add(music.toString());
				}
				int yarr = 1;
				final_list.add("[playlist]");
				for(String glan:music_list){
					final_list.add("File"+yarr+"="+glan);
					yarr++;
				}
				int ant = music_list.size();
				final_list.add("NumberOfEntries="+ant);
				final_list.add("Version=2");

				Path list_path = Paths.get("data", "test.pls");
				URI list_uri = list_path.toUri();
				try {
					Files.createFile(list_path);
				} catch (IOException e1) {
				}
				try {
					Files.write(list_path, final_list, charType, StandardOpenOption.TRUNCATE_EXISTING);
				} catch (IOException e1) {
				}
				try {
					openDefault(list_uri);
				} catch (IOException e) {
				}
			}
		}).build(),
		MenuItemBuilder.create().text("Delete").onAction(new EventHandler<ActionEvent>(){
			public void handle(final ActionEvent fomen){
				final String hobToDel = case_audio.getSelectionModel().getSelectedItems().toString();
				final String ThobToDel = hobToDel.substring(1, hobToDel.length()-1);
				Case_audio.remove(ThobToDel);
				preC_list.remove(ThobToDel);

				caseH.uppdate_Case(ThobArr.get(0), preC_list);
			}
		}).build()
		).build();

		// Web entries are stored as full addresses, so URI.create can take them as they are.
		webcase_menu = ContextMenuBuilder.create().items(MenuItemBuilder.create().text("Load").onAction(new EventHandler<ActionEvent>(){
			public void handle(final ActionEvent fomen){
				final String selectedPart = case_web.getSelectionModel().getSelectedItem().toString();
				try {
					openDefault(URI.create(selectedPart));
				} catch (IOException e) {
				}
			}
		}).build(),
		MenuItemBuilder.create().text("Delete").onAction(new EventHandler<ActionEvent>(){
			public void handle(final ActionEvent fomen){
				final String hobToDel = case_web.getSelectionModel().getSelectedItems().toString();
				final String ThobToDel = hobToDel.substring(1, hobToDel.length()-1);
				Case_web.remove(ThobToDel);
				preC_list.remove(ThobToDel);

				caseH.uppdate_Case(ThobArr.get(0), preC_list);
			}
		}).build()
		).build();

		// Notes for the picture shown in the case tab, refilled by the arrows and copied into the
		// text by the last menu item.
		final TextArea picNotes = TextAreaBuilder.create().maxHeight(screen_size.getHeight()*0.075).maxWidth(screen_size.getWidth()*0.2).build();

		picture_Pmenu = ContextMenuBuilder.create().items(
				MenuItemBuilder.create().text("View fullscreen").onAction(new EventHandler<ActionEvent>(){
					public void handle(final ActionEvent fomen){
						// Uses the picture at currentIndex in cpicList, the one the case tab's
						// arrows last showed.
						String get_current = cpicList.get(currentIndex);
						final Image image = new Image(get_current);
						popup_picC.setImage(image);
						popup_picC.setPreserveRatio(true);
						popup_picC.setFitHeight(screen_size.getHeight());
						popup_picC.setFitWidth(screen_size.getWidth());
						System.out.println(get_current);
						full_screen_popC.show(primaryStage);
					}
				}).build(),
				MenuItemBuilder.create().text("copy picture to textarea leftside").onAction(new EventHandler<ActionEvent>(){
					public void handle(final ActionEvent fomen){
						String get_current = cpicList.get(currentIndex);
						String current_text = caseEditor.getHtmlText().toString();
						Image get_info = new Image(get_current.toString());
						final double picH = get_info.getHeight();
						final double picW = get_info.getWidth();

						// Appends the picture in its own div at a quarter size with align set to
						// left; the next two items differ only in the align value.
						caseEditor.setHtmlText(current_text+"<div><img width="+picW/4+" height="+picH/4+" src='" + get_current +"' align =" + '"' + "left" + '"' + " /></div>"+" ");
					}
				}).build(),
				MenuItemBuilder.create().text("copy picture to textarea rigthside").onAction(new EventHandler<ActionEvent>(){
					public void handle(final ActionEvent fomen){
						String get_current = cpicList.get(currentIndex);
						String current_text = caseEditor.getHtmlText().toString();
						Image get_info = new Image(get_current.toString());
						final double picH = get_info.getHeight();
						final double picW = get_info.getWidth();

						caseEditor.setHtmlText(current_text+" "+"<div><img width="+picW/4+" height="+picH/4+" src='" + get_current +"' align =" + '"' + "right" + '"' + " /></div>"+"\n ");
					}
				}).build(),
				MenuItemBuilder.create().text("copy picture to textarea center").onAction(new EventHandler<ActionEvent>(){
					public void handle(final ActionEvent fomen){
						String get_current = cpicList.get(currentIndex);
						String current_text = caseEditor.getHtmlText().toString();
						Image get_info = new Image(get_current.toString());
						final double picH = get_info.getHeight();
						final double picW = get_info.getWidth();

						caseEditor.setHtmlText(current_text+"<div><img width="+picW/4+" height="+picH/4+" src='" + get_current +"' align =" + '"' + "center" + '"' + " /></div>"+" ");
					}
				}).build(),
				MenuItemBuilder.create().text("copy picture notes to textarea").onAction(new EventHandler<ActionEvent>(){
					public void handle(final ActionEvent fomen){
						String get_current = picNotes.getText();
						String current_text = caseEditor.getHtmlText().toString();
						// The notes are wrapped in a div and appended to the end of the editor's
						// text.
						caseEditor.setHtmlText(current_text+"<div>" + get_current + "</div>");
					}
				}).build()
				).build();

		full_screen_popC = PopupBuilder.create().content(popup_picC).build();

		currentImage.setPreserveRatio(true);
		currentImage.setFitWidth(screen_size.getWidth()*0.2);
		currentImage.setFitHeight(screen_size.getHeight()*0.2);


		cpicArea.getChildren().add(currentImage);

		roots.getChildren().add(cpicArea);

		// Shows the placeholder at first; opening a case refills cpicList, and the arrows then
		// show its pictures.
		Image start_image = new Image(cpicList.get(currentIndex));		
		currentImage.setImage(start_image);

		final Group buttonGroup = new Group();

		// Semi-transparent 60 by 30 backdrop behind the two arrow shapes.
		Rectangle buttonArea = RectangleBuilder.create().arcWidth(15).arcHeight(20).fill(new Color(0, 0, 0, .55)).x(0).y(0).width(60).height(30).stroke(Color.rgb(255,255,255,.7)).build();
		buttonGroup.getChildren().add(buttonArea);

		// The round sector spans -30 to 30 degrees, so its point sits at the center on the left
		// and it reads as an arrow pointing left.
		Arc leftButton = ArcBuilder.create().type(ArcType.ROUND).centerX(12.0f).centerY(16.0f).radiusX(15.0f).radiusY(15.0f).startAngle(-30.0f).length(60.0f).fill(new Color(1.0,1.0,1.0,.9)).build();
		leftButton.addEventHandler(MouseEvent.MOUSE_PRESSED, new EventHandler<MouseEvent>(){
			public void handle(MouseEvent me){
				picNotes.clear();
				// Steps back without wrapping and shows that picture, then loads its notes, keyed
				// like all other notes by the file name.
				int indx = gotoImageIndex(ButtonMove.PREV);
				if(indx > -1){
					String namePict = cpicList.get(indx);
					Image image = new Image(namePict);		
					currentImage.setImage(image);
					try {
						// The stored URI is turned back into a Path to get its file name; a
						// malformed URI skips the notes silently.
						URI preTrue = new URI(namePict);
						Path getTrue = Paths.get(preTrue);
						System.out.println(getTrue.toString());
						final String lastmin = getTrue.getFileName().toString();
						System.out.println(lastmin);
						final Path to_LoadH = Paths.get("cases","notes",lastmin + ".txt");
						try{
							byte[] loadArr = Files.readAllBytes(to_LoadH);
							String to_notes = new String(loadArr, "UTF-8");
							picNotes.replaceSelection(to_notes);
						} catch (IOException e){

						}	
					} catch (URISyntaxException ue) {
					}
				}
			}
		});
		buttonGroup.getChildren().add(leftButton);

		// Spanning 150 to 210 degrees points this sector the other way, and translateX moves it 40
		// pixels to the right end of the backdrop.
		final Arc rightButton = ArcBuilder.create().type(ArcType.ROUND).centerX(12.0f).centerY(16.0f).radiusX(15.0f).radiusY(15.0f).startAngle(150.0f).length(60.0f).fill(new Color(1.0,1.0,1.0,.9)).translateX(40.0).build();
		buttonGroup.getChildren().add(rightButton);
		rightButton.addEventHandler(MouseEvent.MOUSE_PRESSED, new EventHandler<MouseEvent>(){
			public void handle(MouseEvent me){
				picNotes.clear();
				int indx = gotoImageIndex(ButtonMove.NEXT);
				if(indx > -1){
					String namePict = cpicList.get(indx);
					Image image = new Image(namePict);		
					currentImage.setImage(image);
					try {
						URI preTrue = new URI(namePict);
						Path getTrue = Paths.get(preTrue);
						System.out.println(getTrue.toString());
						final String lastmin = getTrue.getFileName().toString();
						System.out.println(lastmin);
						final Path to_LoadH = Paths.get("cases","notes",lastmin + ".txt");
						try{
							byte[] loadArr = Files.readAllBytes(to_LoadH);
							String to_notes = new String(loadArr, "UTF-8");
							picNotes.replaceSelection(to_notes);
						} catch (IOException e){

						}				
					} catch (URISyntaxException ue) {
					}
				}
			}
		});
		roots.getChildren().add(buttonGroup);

		final HBox picBox  = HBoxBuilder.create().maxHeight(screen_size.getHeight()*0.2).maxWidth(screen_size.getWidth()*0.2).children(roots).build();

		VBox.setVgrow(caseEditor, Priority.ALWAYS);

		final VBox text_pics = VBoxBuilder.create().children(picBox, picNotes, 
				LabelBuilder.create().text("Video files").style("-fx-background-color: white;").build(),case_video,vidWNotes,
				LabelBuilder.create().text("Audio files").style("-fx-background-color: white;").build(),case_audio,audWNotes
				).build();

		save_case_pop = PopupBuilder.create().content(VBoxBuilder.create().style("-fx-background-color: cornsilk; -fx-padding: 10;").children(
				HBoxBuilder.create().children(ButtonBuilder.create().text("Save").onAction(new EventHandler<ActionEvent>(){
					public void handle(final ActionEvent fomen){
						final String lastmin = ThobArr.get(0);
						final Path to_saveH = Paths.get("cases","caseinfo","casetext", lastmin + ".html");

						try {
							Files.createFile(to_saveH);
						} catch (final IOException e) {
							System.err.println("Saved hobby already exist");
						}
						try {
							byte[] to_Hfile = caseEditor.getHtmlText().getBytes("UTF-8");
							Files.write(to_saveH, to_Hfile);

							if(!CasesubList.contains(to_saveH.getFileName().toString())){
								CasesubList.add(to_saveH.getFileName().toString());
							}
						} catch (final IOException e) {
							System.err.println("Error saving hobbyinformation");
						}

						save_case_pop.hide();
					}
				}).build(), ButtonBuilder.create().text("Close").onAction(new EventHandler<ActionEvent>(){
					public void handle(final ActionEvent fomen){
						save_case_pop.hide();
					}
				}).build()).build()
				).build()).build();

		HBox up_hBox = HBoxBuilder.create().children(LabelBuilder.create().text("change height: ").build(),up_h).build();
		HBox up_wBox = HBoxBuilder.create().children(LabelBuilder.create().text("change width: ").build(),up_w).build();
		HBox up_rBox = HBoxBuilder.create().children(LabelBuilder.create().text("keep ratio: ").build(),up_ratio).build();

		cpicArea2.getChildren().add(prevImage);

		Sroots.getChildren().add(cpicArea2);

		final Group SbuttonGroup = new Group();

		Rectangle SbuttonArea = RectangleBuilder.create().arcWidth(15).arcHeight(20).fill(new Color(0, 0, 0, .55)).x(0).y(0).width(60).height(30).stroke(Color.rgb(255,255,255,.7)).build();
		SbuttonGroup.getChildren().add(SbuttonArea);

		// The resize popup's arrows step through used_pics and change only the preview, not the
		// editor.
		Arc SleftButton = ArcBuilder.create().type(ArcType.ROUND).centerX(12.0f).centerY(16.0f).radiusX(15.0f).radiusY(15.0f).startAngle(-30.0f).length(60.0f).fill(new Color(1.0,1.0,1.0,.9)).build();
		SleftButton.addEventHandler(MouseEvent.MOUSE_PRESSED, new EventHandler<MouseEvent>(){
			public void handle(MouseEvent me){
				int indx = gotoImageIndex2(ButtonMove.PREV);
				if(indx > -1){
					String namePict = used_pics.get(indx);
					Image image = new Image(namePict);		
					prevImage.setImage(image);
				}
			}
		});
		SbuttonGroup.getChildren().add(SleftButton);

		final Arc SrightButton = ArcBuilder.create().type(ArcType.ROUND).centerX(12.0f).centerY(16.0f).radiusX(15.0f).radiusY(15.0f).startAngle(150.0f).length(60.0f).fill(new Color(1.0,1.0,1.0,.9)).translateX(40.0).build();
		SbuttonGroup.getChildren().add(SrightButton);
		SrightButton.addEventHandler(MouseEvent.MOUSE_PRESSED, new EventHandler<MouseEvent>(){
			public void handle(MouseEvent me){
				int indx = gotoImageIndex2(ButtonMove.NEXT);
				if(indx > -1){
					String namePict = used_pics.get(indx);
					Image image = new Image(namePict);		
					prevImage.setImage(image);
				}
			}
		});
		Sroots.getChildren().add(SbuttonGroup);

		final HBox picBoxS  = HBoxBuilder.create().maxHeight(screen_size.getHeight()*0.2).maxWidth(screen_size.getWidth()*0.2).children(Sroots).build();

		// The resize popup appears at 75% of the screen width and 30% of its height, and Escape
		// hides it.
		picSize_pop = PopupBuilder.create().
				x(screen_size.getWidth()*0.75).y(screen_size.getHeight()*0.3).hideOnEscape(true).
				content(HBoxBuilder.create().style("-fx-background-color: mintcream; -fx-padding: 10;").children(VBoxBuilder.create().children(picBoxS, up_hBox, up_wBox, up_rBox,
						ButtonBuilder.create().text("Make changes").onAction(new EventHandler<ActionEvent>(){
							public void handle(final ActionEvent fomen){
								// The picture being changed is the one the popup's arrows
								// currently point at.
								String pic_to_change = used_pics.get(currentIndex2);
								String tha_text = caseEditor.getHtmlText().toString();
								String current_text = tha_text;
								final String from_uph = up_h.getText();
								final String from_upw = up_w.getText();
								Image get_size = new Image(pic_to_change);
								// Both ratios come from the picture's pixel size: for 800 by 600,
								// height over width is 0.75 and width over height about 1.333.
								double pic_Hratio = get_size.getHeight()/get_size.getWidth();
								double pic_Wratio = get_size.getWidth()/get_size.getHeight();
								
								// Rewrites the width/height attributes of the selected picture's img tag
								if(up_ratio.isSelected()){
									// With ratio kept and only a width given, the height follows:
									// width 400 gives height 300.0 for an 800 by 600 picture;
									// filling both fields or neither changes nothing.
									if(up_h.getText().isEmpty() && !up_w.getText().isEmpty()){
										double upw_d = Double.valueOf(from_upw);
										double new_h = (upw_d*pic_Hratio);
										double new_W = upw_d;
										
										if(current_text.contains(pic_to_change)){

											// The window runs from 50 characters before the
											// reference to 3 after it, so the tag's width and
											// height attributes must fall inside it, before "src".
											String sub_one = current_text.substring(current_text.indexOf(pic_to_change)-50, current_text.indexOf(pic_to_change)+pic_to_change.length()+3);
											System.out.println("pic to change: " + sub_one);
											// From "width=" up to just before "src" covers the old
											// width and height attributes, which are swapped for
											// the new quoted values.
											String sub_two = sub_one.substring(sub_one.indexOf("width="), sub_one.indexOf("src")-1);
											String new_info = "width="+'"'+new_W+'"'+" "+
													"height="+'"'+new_h+'"';	
								
											String change1 = sub_one.replace(sub_two, new_info);
											System.out.println(new_info);	
											// replace changes every copy of the window, so the
											// same picture placed twice with identical
											// surroundings is resized in both places.
											String midle = current_text.replace(sub_one, change1);
											caseEditor.setHtmlText(midle);
											System.out.println("Bilder som hittades: " + sub_two);
											System.out.println(current_text);
											System.out.println(midle);
											current_text = midle;	
										}
									} else if(!up_h.getText().isEmpty() && up_w.getText().isEmpty()){
										// With only a height given, the width follows from the
										// width-to-height ratio.
										double uph_d = Double.valueOf(from_uph);
										double new_h = uph_d;
										double new_W = uph_d*pic_Wratio;

										if(current_text.contains(pic_to_change)){
											String sub_one = current_text.substring(current_text.indexOf(pic_to_change)-50, current_text.indexOf(pic_to_change)+pic_to_change.length()+3);
											String sub_two = sub_one.substring(sub_one.indexOf("width="), sub_one.indexOf("src")-1);
											String new_info = "width="+'"'+new_W+'"'+" "+
													"height="+'"'+new_h+'"';	
											System.out.println(new_info);
											String change1 = sub_one.replace(sub_two, new_info);
											System.out.println(new_info);	
											String midle = current_text.replace(sub_one, change1);
											caseEditor.setHtmlText(midle);
											System.out.println("Bilder som hittades: " + sub_two);
											System.out.println(current_text);
											System.out.println(midle);
											current_text = midle;	
										}
									}
								}else if(!up_ratio.isSelected()){
									// With the ratio off, both fields must hold numbers and are
									// used as typed.
									double upw_d = Double.valueOf(from_upw);
									double uph_d = Double.valueOf(from_uph);
									double new_h = uph_d;
									double new_W = upw_d;

									if(current_text.contains(pic_to_change)){
										String sub_one = current_text.substring(current_text.indexOf(pic_to_change)-50, current_text.indexOf(pic_to_change)+pic_to_change.length()+3);
										String sub_two = sub_one.substring(sub_one.indexOf("width="), sub_one.indexOf("src")-1);
										String new_info = "width="+'"'+new_W+'"'+" "+
												"height="+'"'+new_h+'"';	
										System.out.println(new_info);
										String change1 = sub_one.replace(sub_two, new_info);
										System.out.println(new_info);	
										String midle = current_text.replace(sub_one, change1);
										caseEditor.setHtmlText(midle);
										System.out.println("Bilder som hittades: " + sub_two);
										System.out.println(current_text);
										System.out.println(midle);
										current_text = midle;	
									}
								}
								System.out.println(current_text);

							}
						}).build()).build(),
						VBoxBuilder.create().children(up_selpic, ButtonBuilder.create().text("X").onAction(new EventHandler<ActionEvent>(){
							public void handle(final ActionEvent fomen){
								picSize_pop.hide();
							}
						}).build()).build()
						).build()).build();

		// Editor above the case part viewers, between the case lists on the left and the pictures
		// and media on the right.
		final VBox write_read = VBoxBuilder.create().children(Editorbox, show_Ctext).build(); 

		final HBox case_box = HBoxBuilder.create().children(hobby_list, write_read, text_pics).build();

		final StackPane bpic3 = new StackPane();
		bpic3.getChildren().addAll(picsBox3, case_box);

		// This is the HTMLEditor's inner WebView, found by its CSS type selector. Its own context
		// menu (which WebViews have had since JavaFX 8) is turned off, so a right-click opens
		// case_Tmenu alone.
		WebView hobview = (WebView) caseEditor.lookup("WebView");
		hobview.setContextMenuEnabled(false);

		GridPane.setHgrow(hobview, Priority.ALWAYS);
		GridPane.setVgrow(hobview, Priority.ALWAYS);

		final TextField vidCase_name = new TextField();

		videoCase_pop = PopupBuilder.create().content(StackPaneBuilder.create().style("-fx-background-color: silver;")
				.children(RectangleBuilder.create().width(305).height(70).arcWidth(20).arcHeight(20).fill(Color.LIGHTGREY).stroke(Color.WHITESMOKE).strokeWidth(2).build(),
						BorderPaneBuilder.create().center(vidCase_name)
						.bottom(HBoxBuilder.create().children(VBoxBuilder.create().children(
								ButtonBuilder.create().text("Create case").onAction(new EventHandler<ActionEvent>(){
									public void handle(final ActionEvent fomen){
										// A video case starts as an empty file, and the selected
										// path is appended as a line; if the case already exists,
										// the path is appended to its entries.
										final String lastmin = vidCase_name.getText().toString();
										final Path to_saveH = Paths.get("cases","caseinfo", lastmin + ".ecf");

										try {
											Files.createFile(to_saveH);
										} catch (final IOException e) {
											System.err.println("Casename already in use");
										}
										CasesubList.add(lastmin);
										BcaseList.add(lastmin);
										PcaseList.add(lastmin);
										VcaseList.add(lastmin);								
										AcaseList.add(lastmin);
										WcaseList.add(lastmin);
										try {
											Files.write(to_saveH, videoAddList, charType, StandardOpenOption.APPEND);
										} catch (IOException e) {
										}
										videoCase_pop.hide();
									}
								}).build()
								).build(),
								ButtonBuilder.create().text("Cancel").onAction(new EventHandler<ActionEvent>(){
									public void handle(final ActionEvent fomen){
										videoCase_pop.hide();
									}
								}).build()
								).build()).build()
						).build()
				).build();

		final ListView<String> VcaseListView = new ListView<String>(VcaseList);

		videoCaseAdd_pop = PopupBuilder.create().content(StackPaneBuilder.create().style("-fx-background-color: cornsilk; -fx-padding: 10;")
				.children(RectangleBuilder.create().width(300).height(200).arcWidth(20).arcHeight(20).fill(Color.LIGHTGREY).stroke(Color.WHITESMOKE).strokeWidth(2).build(),
						BorderPaneBuilder.create().center(VcaseListView).bottom(HBoxBuilder.create().children(
								VBoxBuilder.create().children(
										ButtonBuilder.create().text("Add to selected case").onAction(new EventHandler<ActionEvent>(){
											public void handle(final ActionEvent fomen){
												// Each collected path is added to the case selected
												// in the popup, so nothing is added when no path was
												// collected.
												for(String to_add:videoAddList){
													Path to_loadP = Paths.get(to_add);
													final String selected_case = VcaseListView.getSelectionModel().getSelectedItem().toString();
													caseH.add_toCase(selected_case + ".ecf", to_loadP.toString());
												}
												videoCaseAdd_pop.hide();								

											}
										}).build()
										).build(),
										ButtonBuilder.create().text("Cancel").onAction(new EventHandler<ActionEvent>(){
											public void handle(final ActionEvent fomen){
												videoCaseAdd_pop.hide();
											}
										}).build()
										).build()).build()
						).build()
				).build();

		final TextField audCase_name = new TextField();

		audioCase_pop = PopupBuilder.create().content(StackPaneBuilder.create().style("-fx-background-color: silver;")
				.children(RectangleBuilder.create().width(305).height(70).arcWidth(20).arcHeight(20).fill(Color.LIGHTGREY).stroke(Color.WHITESMOKE).strokeWidth(2).build(),
						BorderPaneBuilder.create().center(audCase_name)
						.bottom(HBoxBuilder.create().children(VBoxBuilder.create().children(
								ButtonBuilder.create().text("Create case").onAction(new EventHandler<ActionEvent>(){
									public void handle(final ActionEvent fomen){
										// Audio cases are created the same way as video cases,
										// with the audio path appended as a line.
										final String lastmin = audCase_name.getText().toString();
										final Path to_saveH = Paths.get("cases","caseinfo", lastmin + ".ecf");

										try {
											Files.createFile(to_saveH);
										} catch (final IOException e) {
											System.err.println("Casename already in use");
										}
										CasesubList.add(lastmin);
										BcaseList.add(lastmin);
										PcaseList.add(lastmin);
										VcaseList.add(lastmin);								
										AcaseList.add(lastmin);
										WcaseList.add(lastmin);
										try {
											Files.write(to_saveH, audioAddList, charType, StandardOpenOption.APPEND);
										} catch (IOException e) {
										}
										audioCase_pop.hide();
									}
								}).build()
								).build(),
								ButtonBuilder.create().text("Cancel").onAction(new EventHandler<ActionEvent>(){
									public void handle(final ActionEvent fomen){
										audioCase_pop.hide();
									}
								}).build()
								).build()).build()
						).build()
				).build();

		final ListView<String> AcaseListView = new ListView<String>(AcaseList);

		audioCaseAdd_pop = PopupBuilder.create().content(StackPaneBuilder.create().style("-fx-background-color: cornsilk; -fx-padding: 10;")
				.children(RectangleBuilder.create().width(300).height(200).arcWidth(20).arcHeight(20).fill(Color.LIGHTGREY).stroke(Color.WHITESMOKE).strokeWidth(2).build(),
						BorderPaneBuilder.create().center(AcaseListView).bottom(HBoxBuilder.create().children(
								VBoxBuilder.create().children(
										ButtonBuilder.create().text("Add to selected case").onAction(new EventHandler<ActionEvent>(){
											public void handle(final ActionEvent fomen){
												for(String to_add:audioAddList){
													Path to_loadP = Paths.get(to_add);
													final String selected_case = AcaseListView.getSelectionModel().getSelectedItem().toString();
													caseH.add_toCase(selected_case + ".ecf", to_loadP.toString());
												}
												audioCaseAdd_pop.hide();								

											}
										}).build()
										).build(),
										ButtonBuilder.create().text("Cancel").onAction(new EventHandler<ActionEvent>(){
											public void handle(final ActionEvent fomen){
												audioCaseAdd_pop.hide();
											}
										}).build()
										).build()).build()
						).build()
				).build();

		final TextField webCase_name = new TextField();
		webCase_pop = PopupBuilder.create().content(StackPaneBuilder.create().style("-fx-background-color: silver;")
				.children(RectangleBuilder.create().width(315).height(78).arcWidth(20).arcHeight(20).fill(Color.LIGHTGREY).stroke(Color.WHITESMOKE).strokeWidth(1).build(),
						BorderPaneBuilder.create().center(HBoxBuilder.create().children(LabelBuilder.create().text("Case: ").build(), webCase_name).build())
						.bottom(HBoxBuilder.create().children(ButtonBuilder.create().text("Create case").onAction(new EventHandler<ActionEvent>(){
							public void handle(final ActionEvent fomen){
								// A web case stores the browser's current location as its only
								// content.
								final String lastmin = webCase_name.getText().toString();
								final Path to_saveH = Paths.get("cases","caseinfo",lastmin + ".ecf");
								final String pageN = mediaWeb.getEngine().getLocation().toString();
								try {
									Files.createFile(to_saveH);
								} catch (final IOException e) {
									System.err.println("Casename already in use");
								}
								try {
									byte[] to_Hfile = pageN.getBytes("UTF-8");
									Files.write(to_saveH, to_Hfile);

								} catch (final IOException e) {
									System.err.println("Error saving case");
								}
								CasesubList.add(lastmin);
								BcaseList.add(lastmin);
								PcaseList.add(lastmin);
								VcaseList.add(lastmin);								
								AcaseList.add(lastmin);
								WcaseList.add(lastmin);
								webCase_pop.hide();
							}
						}).build(),
								ButtonBuilder.create().text("Cancel").onAction(new EventHandler<ActionEvent>(){
									public void handle(final ActionEvent fomen){
										webCase_pop.hide();
									}
								}).build()
								).build()).build()
						).build()
				).build();
		final ListView<String> WcaseListView = new ListView<String>(WcaseList);

		webCaseAdd_pop = PopupBuilder.create().content(StackPaneBuilder.create().style("-fx-background-color: cornsilk; -fx-padding: 10;")
				.children(RectangleBuilder.create().width(300).height(200).arcWidth(20).arcHeight(20).fill(Color.LIGHTGREY).stroke(Color.WHITESMOKE).strokeWidth(2).build(),
						BorderPaneBuilder.create().center(WcaseListView).bottom(HBoxBuilder.create().children(
								ButtonBuilder.create().text("Add page").onAction(new EventHandler<ActionEvent>(){
									public void handle(final ActionEvent fomen){
										final String pageN = mediaWeb.getEngine().getLocation().toString();
										final String selected_case = WcaseListView.getSelectionModel().getSelectedItem().toString();

										caseH.add_toCase(selected_case + ".ecf", pageN);

										webCaseAdd_pop.hide();								

									}
								}).build(),
								ButtonBuilder.create().text("Cancel").onAction(new EventHandler<ActionEvent>(){
									public void handle(final ActionEvent fomen){
										webCaseAdd_pop.hide();
									}
								}).build()
								).build()).build()
						).build()
				).build();

		// Each tab's grid is put in a BorderPane and the tabs are made unclosable, so all seven
		// areas stay reachable.
		bookPane.setCenter(bookGrid);
		bookTab.setContent(bookPane);
		bookTab.setClosable(false);
		picturePane.setCenter(pictureGrid);
		pictureTab.setContent(picturePane);
		pictureTab.setClosable(false);
		videoPane.setCenter(videoGrid);
		mediaTab.setContent(videoPane);
		mediaTab.setClosable(false);
		audioPane.setCenter(audioGrid);
		audioTab.setContent(audioPane);
		audioTab.setClosable(false);
		webPane.setCenter(webGrid);
		webTab.setContent(webPane);
		webTab.setClosable(false);
		writePane.setCenter(bpic3);
		writeTab.setContent(writePane);
		writeTab.setClosable(false);

		final VBox total_window = VBoxBuilder.create().children(topmenu, tabMeny).build();

		final StackPane root = new StackPane();
		root.getChildren().addAll(total_window);

		// The scene takes 99% of the usable width and 97.5% of its height, with a white fill.
		Scene scene = new Scene(root, (screen_size.getWidth()*0.99), (screen_size.getHeight()*0.975), Color.WHITE);

		primaryStage.setScene(scene);
		primaryStage.show();
		// Closing the window calls System.exit, which also ends the executor threads that would
		// otherwise keep the JVM alive.
		primaryStage.setOnCloseRequest(new EventHandler<WindowEvent>(){
			public void handle(final WindowEvent fomen){
				try{
					System.exit(0);
				}catch (Exception exs){

				}
			}
		});
	}

	/**
	 * Moves currentIndex one step within cpicList without wrapping: with three pictures at index
	 * 2, NEXT stays at 2, and a single picture always gives 0; indx is always overwritten, so -1
	 * is never returned.
	 */
	public int gotoImageIndex(ButtonMove direction){
		int indx = -1;
		int size = cpicList.size();
		if(size == 1){
			currentIndex = 0;
		}else if(direction == ButtonMove.NEXT){
			if(size > 1 && currentIndex < (size-1)){
				currentIndex++;
			}

		}else if(direction == ButtonMove.PREV){
			if(size > 1 && currentIndex > 0){
				currentIndex--;
			}
		}
		indx = currentIndex;
		return indx;
	}

	/**
	 * Same stepping rule as gotoImageIndex, applied to used_pics and currentIndex2 for the resize
	 * popup's preview.
	 */
	public int gotoImageIndex2(ButtonMove direction2){
		int indx = -1;
		int size2 = used_pics.size();
		if(size2 == 1){
			currentIndex2 = 0;
		}else if(direction2 == ButtonMove.NEXT){
			if(size2 > 1 && currentIndex2 < (size2-1)){
				currentIndex2++;
			}

		}else if(direction2 == ButtonMove.PREV){
			if(size2 > 1 && currentIndex2 > 0){
				currentIndex2--;
			}
		}
		indx = currentIndex2;
		return indx;
	}

	/**
	 * Hands the URI to the system's default program on taskExecutor3. Called on the FX thread,
	 * AWT's browse waits for the GTK lock that JavaFX holds and never returns. It keeps browse's
	 * IOException in its signature, so each handler keeps its catch block.
	 */
	void openDefault(final URI uri) throws IOException{
		// The Future is not kept, so a failing browse, such as one with no program for the file,
		// is never reported to the caller.
		taskExecutor3.submit(new Callable<String>(){
			public String call() throws Exception{
				Desktop.getDesktop().browse(uri);
				return null;
			}
		});
	}

	/**
	 * Starts the JavaFX runtime, which creates the stage and calls start on the FX thread.
	 */
	public static void main (String[] args){
		launch(args);
	}
}
