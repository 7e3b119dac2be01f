/*
 * Runs a tile-matching puzzle as an AWT applet: init builds the labels and panels, starts fetching
 * images and sounds and wires the listeners, then run, on its own thread, waits for every image
 * and drives a tick of about 100 ms that moves the effects, the descending top pushers and the
 * player's bottom pusher before repainting. Play state lives in shared fields: grid and primed are
 * 10 by 10 arrays indexed [column][row], nextRow holds the tiles the next drop inserts, and mode
 * selects which steps each tick and each mouse event perform. Mouse handlers run on the event
 * thread and act on the same fields, either directly (priming, firing) or by setting values the
 * game thread reads on its next tick (drag positions, pause flag). All drawing goes to an
 * off-screen image that paint copies to the screen.
 */
import java.applet.Applet;
import java.applet.AudioClip;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Label;
import java.awt.MediaTracker;
import java.awt.Point;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.beans.PropertyVetoException;

import symantec.itools.awt.BorderPanel;
import symantec.itools.lang.Context;

/**
 * One instance holds the whole game and is itself the Runnable for the thread made in start; mode
 * and graphics are static, so they are shared by every instance loaded by the same class loader.
 */
public class Pusher extends Applet implements Runnable {
 
	// top Pushers
	boolean movedOut=false;
	/**
	 * Set while pusher 6, 7 or 8 is the one moving with yPos at -30 or less, so showDropTime
	 * paints the countdown held in dropTime; cleared when a drop is due and at game start.
	 */
	boolean showDropTime=false;
	int dropTime;
	
	// primed links
	boolean primedLink=false;
	
	// Star
	int starX=301;
	/**
	 * starX starts at 301, past the 300-pixel width, so moveStar leaves the star idle until
	 * showStar puts it at -30; starY fixes the height of its flight.
	 */
	int starY=90;
	/**
	 * Pixels per tick; from -30 the star needs eleven ticks to reach 300 and stop, since -30 + 11
	 * * 30 = 300.
	 */
	int starSpeed=30;		
	
	// shake screen
	int shakeCount;
	/**
	 * Jitter of -2 to 2 pixels picked by screenShaker while shakeCount lasts; only plotGrid adds
	 * it, so the grid shakes while the pushers and the next row stay still.
	 */
	int gridOffset; 		
		
	// game images
	static final String [] imageFiles = {

				"title",			// 0
				"grid",				// 1
				"block1",			// 2
				"block2",			// 3
				"block3",			// 4
				"block4",			// 5
				"block5",			// 6
				"block6",			// 7
				"block7",			// 8
				"block8",			// 9
				"block9",			// 10
				"block10",			// 11
				"block11",			// 12
				"primed",			// 13
				"toppusha",			// 14
				"botpusha",			// 15
				"stem",				// 16
				"gridbot",			// 17
				"star",				// 18
			};
	/**
	 * Filled in init from images/<name>.gif in imageFiles order, so index i here, MediaTracker ID
	 * i and the constants below name the same picture; tile value v is drawn from graphics[1 + v],
	 * mapping values 1 to 11 onto BLOCK1img to BLOCK11img.
	 */
	static Image [] graphics = new Image[imageFiles.length];
	static final int TITLEimg=0;
	static final int GRIDimg=1;
	static final int BLOCK1img=2;
	static final int BLOCK2img=3;
	static final int BLOCK3img=4;
	static final int BLOCK4img=5;
	static final int BLOCK5img=6;
	static final int BLOCK6img=7;
	static final int BLOCK7img=8;
	static final int BLOCK8img=9;
	static final int BLOCK9img=10;
	static final int BLOCK10img=11;
	static final int BLOCK11img=12;
	static final int PRIMEDimg=13;
	static final int TOPPUSHAimg=14;
	static final int BOTPUSHAimg=15;
	static final int STEMimg=16;
	static final int DANGERAREAimg=17;
	static final int STARimg=18;
	
	// image loading
	MediaTracker tracker;
	/**
	 * Set when an image errors or aborts; run then never enters the game loop and the thread ends
	 * on the loading screen.
	 */
	boolean error=false;
	int progress;
	
	// audio
	AudioClip [] sounds=new AudioClip[7];
	/**
	 * Indexes into sounds, which has exactly seven slots, one per constant.
	 */
	static final int BOOMsnd=0;		
	static final int PRIMEDsnd=1;		
	static final int DEPRIMEDsnd=2;		
	static final int PUSHERsnd=3;
	static final int BIGBONUSsnd=4;
	static final int LEVELUPsnd=5;
	static final int DANGERsnd=6;
	
	// threads
	Thread gameThread;
	/**
	 * Off-screen 300 by 360 buffer for the play area; the strip below 360 belongs to the AWT
	 * labels.
	 */
	Image display;
	Graphics displayG;
	
	// game mode
	static final int LOADING=0;
	static final int INTRO=1;
	static final int PLAYING=2;
	static final int GAMEOVER=3;
	static final int COMPLETE=4;
	static final int PAUSED=5;
	/**
	 * Static, so it outlives one game thread; run, the tick loop and the mouse handlers move it
	 * between INTRO, PLAYING, PAUSED and GAMEOVER.
	 */
	static int mode;			// game mode
	/**
	 * gameOver sets 20, so GAMEOVER lasts 20 loop ticks of roughly 100 ms each before returning to
	 * INTRO.
	 */
	int gameOverDelay;		// for time after game over
		
	// Pause
	boolean Pause=false;
		
	int logoY=400;			// y position of main logo
	int topScore;	
	/**
	 * Press position; it is the drag origin and also picks the row every later drag acts on, and
	 * dragGrid moves mouseDragX up to newDragX after each one-cell shift.
	 */
	int mouseDragX;			// store x pos on mouse press
	int mouseDragY;		
	/**
	 * Latest x seen while dragging, written by Pusher_MouseDrag on the event thread and compared
	 * with mouseDragX by dragGrid on the game thread.
	 */
	int newDragX;
	
	// game configuration
	final int gridSize=10;
	/**
	 * Tile values indexed [column][row], row 0 at the top and row 9 the danger row; 0 is empty and
	 * 1 to difficulty+1 are tile kinds.
	 */
	int [][] grid = new int[gridSize][gridSize];
	/**
	 * 1 marks a tile in the primed set, 0 otherwise; marks never move with tiles, so dropGrid, the
	 * row drags and fireBottomPusher detonate primed tiles before shifting to keep both arrays
	 * aligned.
	 */
	int [][] primed = new int[gridSize][gridSize];
	/**
	 * Tiles that the next drop inserts at row 0, one per column; shown in the strip above the
	 * grid.
	 */
	int [] nextRow = new int[gridSize];
	/**
	 * One pusher per column; movePushers advances them one at a time in column order, and dropGrid
	 * resets the pusher of each column that received a tile.
	 */
	topPusher [] pushers = new topPusher [gridSize];
	/**
	 * The highest tile value is difficulty+1; it rises after every 16 drops and stops at 10, so
	 * values never exceed 11, the number of block images.
	 */
	int difficulty=3;				// how many different tiles to add on grid
	int startDifficulty=3;
	/**
	 * Passed to each pusher's pullOut; a press above the grid (y < 30) raises it to 8 until
	 * release restores startSpeed.
	 */
	int speed=3;		// speed of tops
	int startSpeed=3;
	/**
	 * Drops since the last level up; the 16th takes it past 15 and triggers the next level.
	 */
	int dropCount;		// count number of drops

	// fires & explos
	volatile Fire [] fires = new Fire[50];
	/**
	 * Fixed pools of 50 effects, reused by taking a slot whose life is 0; moveExplosions and
	 * plotExplosions walk both pools with one index, which relies on the two lengths being equal.
	 */
	volatile Explosion [] explosions = new Explosion[50];
	/**
	 * Pixel x chosen by the mouse; turned into a column only when the bottom pusher is drawn or
	 * fired.
	 */
	int bottomPusherX;
	/**
	 * Row of the bottom pusher's head; gridSize (10) means fully retracted, the only state in
	 * which the pointer aims it and a click fires it.
	 */
	int bottomPusherY;
	/**
	 * Ticks the head stays put after firing before moveBottomPusher starts retracting it.
	 */
	int justFired;
	
	// combo
	int yourScore;
	/**
	 * Successful primings since the last detonation or de-prime; it multiplies both link bonuses
	 * and blast scores.
	 */
	int comboSize;
	int biggestCombo;
	/**
	 * Largest group primed since the last reset, counting the clicked tile; the game-wide maximum
	 * is kept in biggestPrime_Game.
	 */
	int biggestPrime_Combo;
	int biggestPrime_Game;
	int starBonusUp;	// stars earned but not yet awarded
	/**
	 * Stars awarded this game; drawn as ticks under the grid and multiplied into the final bonus,
	 * so zero stars make that bonus zero.
	 */
	int starsWon;
	
	// Game Panels	
	Label showScore;
	Label hiScore;		
	Label message;

	// Intro Panel 
	BorderPanel introPanel;
	Label authorLabel;
	Label writtenByLabel;
	Label copyrightLabel;
	Label webAddress;
	
	// Game Over Panel 
	BorderPanel gameOverPanel;
		
	Label topCombo;
	Label topPrime;
	Label bestComboDisplay;
	Label biggestPrimeDisplay;
	Label levelLabel;
	Label levelDisplay;

	Label StarsLabel;
	Label bonusStarsText;
	Label finalBonusLabel;
	Label finalBonusText;
		
	Label pauseButton;
	/**
	 * Text-free labels added after message and pauseButton, so AWT paints them behind those
	 * slightly smaller labels and they show as a coloured rim.
	 */
	Label MessageBorder;
	Label PauseBorder;

	// Mouse	
	boolean dragged=false;	// has the mouse been dragged?
	
	/**
	 * Builds the interface with absolute bounds: score, best and message labels under the play
	 * area, an intro panel and a hidden game-over panel over it, and the pause label. Then it
	 * starts fetching images and sounds, creates the pushers, clears the board and effect pools
	 * and registers the listeners; run is what waits for the images.
	 */
	public void init() {
	
		// initialise context
		Context.setApplet( this );

		setLayout(null);
		setSize(300,391);
		setForeground(new Color (16777215));
		setBackground(new Color (0));
		showScore = new Label("Score");
		showScore.setBounds(0,360,50,14);
		showScore.setFont(new Font("Dialog", Font.BOLD, 12));
		showScore.setForeground(new Color (16776960));
		add(showScore);
		hiScore = new Label("Best", Label.RIGHT);
		hiScore.setBounds(250,360,50,14);
		hiScore.setFont(new Font("Dialog", Font.BOLD, 12));
		hiScore.setForeground(new Color (16762880));
		add(hiScore);
		message = new Label("Copyright (c)2002 A. Sample", Label.CENTER);
		message.setBounds(51,361,198,12);
		message.setFont(new Font("Courier", Font.BOLD, 12));
		message.setForeground(new Color (65280));
		message.setBackground(new Color (4210752));
		add(message);
		introPanel = new BorderPanel();
				// A vetoed panel property is ignored and the panel keeps its default for it; each
				// setter below follows the same pattern.
				try {
						introPanel.setBevelStyle(1);
				}
				catch (PropertyVetoException e){}
				try {
						introPanel.setLabel("PUSHER");
				}
				catch (PropertyVetoException e){}
				try {
						introPanel.setBorderColor(new Color (-3617577));
				}
				catch (PropertyVetoException e){}
				try {
						introPanel.setPaddingTop(4);
				}
				catch (PropertyVetoException e){}
				try {
						introPanel.setIPadTop(0);
				}
				catch (PropertyVetoException e){}
		introPanel.setLayout(null);
		introPanel.setBounds(30,210,240,90);
		introPanel.setFont(new Font("Courier", Font.BOLD, 18));
		introPanel.setBackground(new Color (-8286784));
		add(introPanel);
		authorLabel = new Label("Alex Sample", Label.CENTER);
		authorLabel.setBounds(20,16,180,14);
		authorLabel.setFont(new Font("Dialog", Font.BOLD, 14));
		authorLabel.setForeground(new Color (0));
		introPanel.add(authorLabel);
		writtenByLabel = new Label("Written and Designed by", Label.CENTER);
		writtenByLabel.setBounds(20,1,180,12);
		writtenByLabel.setFont(new Font("Courier", Font.BOLD, 11));
		writtenByLabel.setForeground(new Color (0));
		introPanel.add(writtenByLabel);
		copyrightLabel = new Label("Copyright (c)2002", Label.CENTER);
		copyrightLabel.setBounds(20,33,180,12);
		copyrightLabel.setFont(new Font("Courier", Font.BOLD, 12));
		copyrightLabel.setForeground(new Color (0));
		introPanel.add(copyrightLabel);
		webAddress = new Label("www.pusher-games.example",Label.RIGHT);
		webAddress.setBounds(100,376,200,15);
		webAddress.setFont(new Font("Dialog", Font.BOLD, 11));
		webAddress.setForeground(new Color (12632256));
		add(webAddress);
		gameOverPanel = new BorderPanel();
				try {
						gameOverPanel.setBevelStyle(1);
				}
				catch (PropertyVetoException e){}
				try {
						gameOverPanel.setLabel("GAME OVER");
				}
				catch (PropertyVetoException e){}
				try {
						gameOverPanel.setBorderColor(new Color (-3617577));
				}
				catch (PropertyVetoException e){}
				try {
						gameOverPanel.setPaddingTop(0);
				}
				catch (PropertyVetoException e){}
				try {
						gameOverPanel.setIPadTop(0);
				}
				catch (PropertyVetoException e){}
		gameOverPanel.setLayout(null);
		gameOverPanel.setVisible(false);
		gameOverPanel.setBounds(30,210,240,90);
		gameOverPanel.setFont(new Font("Courier", Font.BOLD, 18));
		gameOverPanel.setBackground(new Color (-8286784));
		add(gameOverPanel);

		topCombo = new Label("Best Combo    -");
		topCombo.setBounds(10,10,130,10);
		topCombo.setFont(new Font("Courier", Font.BOLD, 14));
		topCombo.setForeground(new Color (0));
		gameOverPanel.add(topCombo);
		topPrime = new Label("Best Prime    -");
		topPrime.setBounds(10,20,130,10);
		topPrime.setFont(new Font("Courier", Font.BOLD, 14));
		topPrime.setForeground(new Color (0));
		gameOverPanel.add(topPrime);
		bestComboDisplay = new Label("0", Label.RIGHT);
		bestComboDisplay.setBounds(140,10,70,10);
		bestComboDisplay.setFont(new Font("Courier", Font.BOLD, 14));
		bestComboDisplay.setForeground(new Color (16777215));
		gameOverPanel.add(bestComboDisplay);
		biggestPrimeDisplay = new Label("0", Label.RIGHT);
		biggestPrimeDisplay.setBounds(140,20,70,10);
		biggestPrimeDisplay.setFont(new Font("Courier", Font.BOLD, 14));
		biggestPrimeDisplay.setForeground(new Color (16777215));
		gameOverPanel.add(biggestPrimeDisplay);
		levelLabel = new Label("Skill Level   -");
		levelLabel.setBounds(10,0,130,10);
		levelLabel.setFont(new Font("Courier", Font.BOLD, 14));
		levelLabel.setForeground(new Color (0));
		gameOverPanel.add(levelLabel);
		levelDisplay = new Label("0", Label.RIGHT);
		levelDisplay.setBounds(140,0,70,10);
		levelDisplay.setFont(new Font("Courier", Font.BOLD, 14));
		levelDisplay.setForeground(new Color (16777215));
		gameOverPanel.add(levelDisplay);
		
		StarsLabel = new Label("Bonus Stars   -");
		StarsLabel.setBounds(10,30,130,10);
		StarsLabel.setFont(new Font("Courier", Font.BOLD, 14));
		StarsLabel.setForeground(new Color (0));
		gameOverPanel.add(StarsLabel);
		bonusStarsText = new Label("0", Label.RIGHT);
		bonusStarsText.setBounds(140,30,70,10);
		bonusStarsText.setFont(new Font("Courier", Font.BOLD, 14));
		bonusStarsText.setForeground(new Color (16777215));
		gameOverPanel.add(bonusStarsText);

		finalBonusLabel = new Label("Final Bonus");
		finalBonusLabel.setBounds(20,41,130,12);
		finalBonusLabel.setFont(new Font("Courier", Font.BOLD, 16));
		finalBonusLabel.setForeground(new Color (0));
		gameOverPanel.add(finalBonusLabel);
		finalBonusText = new Label("0", Label.RIGHT);
		finalBonusText.setBounds(140,41,70,12);
		finalBonusText.setFont(new Font("Courier", Font.BOLD, 16));
		finalBonusText.setForeground(new Color (65280));
		gameOverPanel.add(finalBonusText);
			
		pauseButton = new Label("[ P A U S E ]", Label.CENTER);
		pauseButton.setBounds(1,377,98,13);
		pauseButton.setFont(new Font("Dialog", Font.BOLD, 12));
		pauseButton.setForeground(new Color (4210752));
		pauseButton.setBackground(new Color (8421504));
		add(pauseButton);
		pauseButton.setCursor(new Cursor(Cursor.WAIT_CURSOR));
		
			MessageBorder=new Label("");																	// message border
			MessageBorder.setBounds(50,360,200,14);
			MessageBorder.setBackground(new Color (12632256));
			add(MessageBorder);
			PauseBorder=new Label("");
			PauseBorder.setBounds(0,376,100,15);
			PauseBorder.setBackground(new Color (5860725));
			add(PauseBorder);

		// Its 360-pixel height ends where the score labels begin.
		display=createImage(300,360);																	// game image
		displayG=display.getGraphics();		
		
		// Each image's tracker ID equals its array index, which lets run wait for them one by one
		// and count progress.
		for (int a=0;a<imageFiles.length;a++){														// load graphics
			graphics[a]=getImage(getCodeBase(),"images/"+imageFiles[a]+".gif");		
		}	
		tracker = new MediaTracker(this);																// loading tracker
		for (int b=0; b<graphics.length; b++) {
			tracker.addImage(graphics[b],b);		
		}	

		sounds[BOOMsnd]=getAudioClip(getCodeBase(),"sounds/explode.au");						// load audio							
		sounds[PRIMEDsnd]=getAudioClip(getCodeBase(),"sounds/primed.au");		
		sounds[DEPRIMEDsnd]=getAudioClip(getCodeBase(),"sounds/deprimed.au");		
		sounds[PUSHERsnd]=getAudioClip(getCodeBase(),"sounds/pusher.au");		
		sounds[BIGBONUSsnd]=getAudioClip(getCodeBase(),"sounds/bigchain.au");		
		sounds[LEVELUPsnd]=getAudioClip(getCodeBase(),"sounds/levelup.au");		
		sounds[DANGERsnd]=getAudioClip(getCodeBase(),"sounds/danger.au");

		// Starts and at once stops every clip during init, before the game first plays any of
		// them.
		for (int soundLoop = 0; soundLoop < sounds.length; soundLoop++){					// pre-load audio
			sounds[soundLoop].play();
			sounds[soundLoop].stop();
		}
		
		// All ten pushers must exist before resetPushers runs and before update draws them.
		for(int i = 0;i < gridSize;i ++){																	// create Top-Pushers
			pushers[i]=new topPusher();	
		}	
	
		resetPushers();
		resetGrid();
		resetNextRow();
		prepareFires();
		prepareExplosions();
		// The same SymMouse instance also listens on pauseButton and routes by event source.
		SymMouse aSymMouse = new SymMouse( this );
		addMouseListener( aSymMouse );
		addMouseMotionListener(new SymMouseMotion( this ));
		SymKey aSymKey = new SymKey( this );
		addKeyListener( aSymKey );
		pauseButton.addMouseListener( aSymMouse );

	}
	
	/**
	 * Game thread body. While mode is LOADING it waits on each image ID in turn, advancing
	 * progress and repainting after each; a failure sets error and the thread ends. Otherwise it
	 * enters INTRO and loops until stop ends the thread. Because mode is static, a later start
	 * after a good load skips straight to the loop.
	 */
	public void run(){	
		
		// LOADING 					
		repaint();
		if(mode==LOADING){
			for (int i=0; i<graphics.length; i++) {
				// Waits for one ID; a status with neither ABORTED nor ERRORED means still loading,
				// so it sleeps 100 ms and checks again, otherwise it flags the error and moves on
				// to the next image.
				while (true) {
					try  {
						tracker.waitForID(i);
					}
					catch (InterruptedException e) {
						Thread.yield();
					};
					boolean loaded = tracker.checkID(i);
					int status = tracker.statusID(i,true);
					if ( loaded && (status & MediaTracker.COMPLETE) == MediaTracker.COMPLETE )	break;
					// still loading, wait and check again
					if ( (status & MediaTracker.ABORTED) != MediaTracker.ABORTED && (status & MediaTracker.ERRORED) != MediaTracker.ERRORED ){
						try {Thread.sleep(100);}catch(Exception e){}
						continue;
					}
					error=true;
					message.setText("** LOAD ERROR **");
					break;
				}															
				progress++;
				repaint();													
			}
			if (tracker.isErrorAny()) {												
				error=true;
				message.setText("** LOAD ERROR **");
				repaint();
			}
		}						
						
		if(error==false){

			mode=INTRO;
			sounds[PUSHERsnd].play();
						
			// Within a tick, effects and the bottom pusher advance, labels refresh and the shake
			// offset is picked first; the pause flag then becomes a mode change, and only PLAYING
			// advances the top pushers and applies drags, before linking, the danger check and the
			// game-over countdown.
			for (;;){

				moveExplosions();
				moveBottomPusher();
				moveStar();
				updateStats();
				screenShaker();
				
				// Pause is a request flag set on the event thread; pause and unpause act only in
				// PLAYING or PAUSED, so a request made outside play stays pending and pauses the
				// next game on its first tick.
				if (Pause==true){
					pause();
				}
				if (Pause==false){
					unpause();
				}
															
				if (mode==PLAYING){ 						
					// A true result means no pusher reported movement this tick, which is the
					// signal for a drop.
					if (movePushers()==true){
						sounds[PUSHERsnd].play();
						dropGrid();
					}
					dragGrid();
				}
				autoPrime();
			
				dangerShake();
				
				// Until the 20 ticks run out, mode is not INTRO, so clicks cannot start a new
				// game.
				if (mode==GAMEOVER){
					if(gameOverDelay>0){
						gameOverDelay--;
					}
					else{
						mode=INTRO;
					}
				}					
									
				repaint();											
					try {Thread.sleep(100);}catch(Exception e){}		
			}
		
		}
		
	}
	
	/**
	 * Only copies the finished buffer, so a system repaint shows the last tick's frame.
	 */
	public void paint(Graphics g) {
		g.drawImage(display,0,0,null);
	}
	
	/**
	 * Replaces the default update, which would clear the applet before painting, and redraws the
	 * whole buffer. Drawing order decides overlap: next row, pushers, grid, bottom pusher,
	 * effects, star, then the intro title and the meters on top.
	 */
	public void update(Graphics g) {
	
		if(mode==LOADING){							
			displayG.drawImage(graphics[TITLEimg],0,-375,this);				// title
			displayG.setColor(Color.white);
			displayG.drawRect(30,90,240,20);
			displayG.setClip(31,91,238,18);
			displayG.setColor(Color.red);
			// Integer division gives 240 / 18 = 13 pixels per image, so 19 images make 247, which
			// the clip set just above trims to the 238-pixel interior.
			displayG.fillRect(30,90,progress*(240/(graphics.length-1)),20);
			displayG.setColor(Color.black);
			displayG.drawString("LOADING",128,105);
			displayG.setClip(0,0,300,400);
			if(progress>0 && progress<graphics.length){
				displayG.drawImage(graphics[progress],progress*150,-150,this);
			}
		}
		
		else{

			// Only the 360-pixel play area is cleared; the labels below are separate components.
			displayG.clearRect(0,0,300,360);					// blank screen before redrawing
			plotNextRow();
			plotPushers();
			plotGrid();		
			drawBottomPusher();
			plotExplosions();
			plotStar(displayG);
			
			if(mode==INTRO){
				displayG.drawImage(graphics[TITLEimg],0,30,this);			// title				
			}
						
			showDifficulty();
			showStarsWon();
			showDropTime();
		} 		
		
		paint(g);
						
	}

	public int getHiScore() {		
		return topScore;			
	}
	
	/**
	 * Shows the end figures and adds the final bonus (difficulty+1) * biggestCombo *
	 * biggestPrime_Game * starsWon, e.g. level 5, combo 3, prime 6 and 2 stars give 5 * 3 * 6 * 2
	 * = 180; any zero factor, such as no stars, makes it 0.
	 */
	public void gameOver(){
	
		levelDisplay.setText(String.valueOf(difficulty+1));	
		bestComboDisplay.setText(String.valueOf(biggestCombo));	
		biggestPrimeDisplay.setText(String.valueOf(biggestPrime_Game));	
		
		bonusStarsText.setText(String.valueOf(starsWon));	
		finalBonusText.setText(String.valueOf((difficulty+1)*biggestCombo*biggestPrime_Game*starsWon));							
		
		yourScore+=(difficulty+1)*biggestCombo*biggestPrime_Game*starsWon;		
		
		// dropGrid may already have raised topScore to the pre-bonus score, so >= is what still
		// counts that game, and any tie, as a high score.
		if(yourScore>=topScore){
			topScore=yourScore;
			updateStats();
			message.setText("High Score");
			sounds[BIGBONUSsnd].play();
		}
		else{
			message.setText("Click to Play");
		}
		gameOverPanel.setVisible(true);
		mode=GAMEOVER;
		gameOverDelay=20;
		sounds[BOOMsnd].play();
	}		

	public void resetPushers(){
		for(int i = 0;i < gridSize;i ++){
			pushers[i].reset();
		}
	}
	
	/**
	 * startGame uses this fixed yPos instead of reset, which init and dropGrid use.
	 */
	public void initPushers(){							// set pushers to retracted position
		for(int i = 0;i < gridSize;i ++){
			pushers[i].yPos=-27;
		}
	}
	
	public void plotPushers(){							// draw pushers
		for(int i = 0;i < gridSize;i ++){
			pushers[i].plot(i*30,displayG);
		}
	}
	
	/**
	 * Walks pushers left to right but stops at the first whose pullOut returns true, so one pusher
	 * moves per tick and later columns wait. That pusher being 6, 7 or 8 at yPos -30 or less sets
	 * a countdown of 3, 2 or 1 and a shake of 2, 4 or 6 ticks. If none returns true, the countdown
	 * clears and true is returned.
	 */
	public boolean movePushers(){						// move down pushers
		for(int i = 0;i < gridSize;i ++){
			movedOut = pushers[i].pullOut(speed);
			if(movedOut==true && i == 6 && pushers[i].yPos<=-30){			// show timer before drop
				showDropTime=true;
				dropTime=3;
				shakeTheScreen(2);
			}
			if(movedOut==true && i == 7 && pushers[i].yPos<=-30){
				showDropTime=true;
				dropTime=2;
				shakeTheScreen(4);
			}
			if(movedOut==true && i == 8 && pushers[i].yPos<=-30){
				showDropTime=true;
				dropTime=1;
				shakeTheScreen(6);
			}
			if(movedOut==true){break;}
		}
		if(movedOut==true){
			return false;
		}
		else{
			showDropTime=false;
			dropTime=0;
			return true;
		}
	}

	/**
	 * Drawn over the next-row strip: 3 in yellow, 2 in orange, anything else in red.
	 */
	public void showDropTime(){
		if(showDropTime==true){
			displayG.setColor(Color.red);
			if(dropTime==3){displayG.setColor(Color.yellow);}
			if(dropTime==2){displayG.setColor(Color.orange);}
			displayG.setFont(new Font("Dialog", Font.BOLD, 32));
			displayG.drawString(String.valueOf(dropTime),15,30);
		}
	}

	public void resetGrid(){		
		for(int cy = 0;cy < gridSize;cy ++){
			for(int cx = 0;cx < gridSize;cx ++){
				grid[cx][cy]=0;
			}
		}
		resetPrimed();
	}

	/**
	 * Clearing the marks also clears the combo state, so de-priming, detonating and resetting the
	 * grid all end the current combo and drop any stars not yet awarded.
	 */
	public void resetPrimed(){		// reset primed array
		for(int cy = 0;cy < gridSize;cy ++){		
			for(int cx = 0;cx < gridSize;cx ++){
				primed[cx][cy]=0;
			}
		}
		comboSize=0;				// combos
		biggestPrime_Combo=0;
		starBonusUp=0;
	}	

	/**
	 * Cell (cx, cy) is drawn at x = cx*30 plus the shake offset and y = 30 + cy*30, leaving the
	 * top 30 pixels for the next-row strip; empty cells in row 9 use the danger-area image.
	 */
	public void plotGrid(){				// plot play area
		for(int cy = 0;cy < gridSize;cy ++){
			for(int cx = 0;cx < gridSize;cx ++){
				// While paused only the empty grid is drawn, so tile positions stay
				// hidden.
				if(mode != PAUSED){
					if(grid[cx][cy]!=0){
							displayG.drawImage(graphics[1+grid[cx][cy]],(cx*30)+gridOffset,30+(cy*30),this);
					}
					else{
							if(cy<9){
								displayG.drawImage(graphics[GRIDimg],(cx*30)+gridOffset,30+(cy*30),this);}	
							else{
							 displayG.drawImage(graphics[DANGERAREAimg],(cx*30)+gridOffset,30+(cy*30),this);	}		// danger area
					}		
				}
				else{
							if(cy<9){
								displayG.drawImage(graphics[GRIDimg],(cx*30)+gridOffset,30+(cy*30),this);}
							else{
								displayG.drawImage(graphics[DANGERAREAimg],(cx*30)+gridOffset,30+(cy*30),this);}				
				}			
				if(primed[cx][cy]==1 && mode != PAUSED){
						displayG.drawImage(graphics[PRIMEDimg],(cx*30)+gridOffset,30+(cy*30),this);	
				}
			}
		}
	}

	/**
	 * Detonates every primed tile, then per column finds the first empty cell from the top, shifts
	 * the tiles above it down one and inserts nextRow at row 0. Example: rows 0 to 2 filled and
	 * row 3 empty give rows 3, 2, 1 the old 2, 1, 0 and row 0 the new tile; tiles below that gap
	 * never move. A column with no empty cell is not shifted.
	 */
	public void dropGrid(){					// move grid down
		shakeTheScreen(3);
		blowPrimed();		
		int full;
		for(int cx = 0;cx < gridSize;cx ++){
			full=gridSize;
			for(int cy = 0;cy < gridSize;cy ++){
				if(grid[cx][cy]==0 && full==gridSize){
					full=cy;
				}
			}
			if(full!=gridSize){
				if(full>0){
					for(int cy=full;cy>0;cy--){
						grid[cx][cy]=grid[cx][cy-1];
					}	
				}	
					grid[cx][0]=nextRow[cx];
					pushers[cx].reset();
			}							

			if(full==gridSize && mode==PLAYING){		// the first full column ends the game
				if(yourScore>topScore){
					topScore=yourScore;
				}
				updateStats();
				gameOver();
			}		

		}
		// A game over raised above changes mode, so that last drop neither counts toward a level
		// nor refills nextRow.
		if(mode==PLAYING){
			dropCount++;
			if(dropCount>15){		
				dropCount=0;
				sounds[LEVELUPsnd].play();
				difficulty++;
				if(difficulty>10){
					difficulty=10;
				}
				message.setText("Level Up!");
			}			
			resetNextRow();
		}
	}

	/**
	 * Maps the press y to a row, each threshold from 60 to 300 that y exceeds adding one (y = 95
	 * gives row 2), then shifts that row when the pointer is 5 or more pixels from mouseDragX.
	 * Resetting mouseDragX makes at most one shift per tick however far the pointer moved, and
	 * dragged stops the release from firing.
	 */
	public void dragGrid(){
		if(mouseDragY >= 30){
			int y = 0;				// convert pixel coords into grid coords
			for(int p = 60; p<330;p+=30){
				if(mouseDragY > p){
					y++;
				}	
			}
			if((mouseDragX - newDragX) >= 5){ 
				dragRowLeft(y);
				mouseDragX=newDragX;
				dragged = true;
			}	
			if((mouseDragX - newDragX) <= -5){ 
				dragRowRight(y);
				mouseDragX=newDragX;
				dragged = true;
			}	
		}
	}

	/**
	 * Rotates the row one cell left, column 0 wrapping to column 9. Any primed tile in the row
	 * detonates the whole primed set before it moves; the column 0 check precedes reading
	 * dropTile, so a blown tile wraps as an empty cell.
	 */
	public void dragRowLeft(int yPos){					//move Row left
		if(primed[0][yPos]==1){blowPrimed();}		// a detonated tile must not wrap round
		int dropTile=grid[0][yPos];
			for (int x = 0; x < 9; x++){
				if(primed[x][yPos]==1 || primed[x+1][yPos]==1){
					blowPrimed();
				}
				grid[x][yPos]=grid[x+1][yPos];
			}
			grid[9][yPos]=dropTile;
	}

	/**
	 * Mirror of dragRowLeft: column 9 wraps to column 0 under the same detonate-before-moving
	 * rule.
	 */
	public void dragRowRight(int yPos){					// move row right
		if(primed[9][yPos]==1){blowPrimed();}
		int dropTile=grid[9][yPos];
			for (int x = 9; x > 0; x--){
				if(primed[x][yPos]==1 || primed[x-1][yPos]==1){
					blowPrimed();
				}
				grid[x][yPos]=grid[x-1][yPos];
			}
			grid[0][yPos]=dropTile;	
	}
	
	/**
	 * Maps the pointer to a cell with the same 30-pixel thresholds (x = 45, y = 95 give column 1,
	 * row 2; any y under 60, including the strip above the grid, gives row 0), marks it if it
	 * holds a tile, then spreads marks through checkLinks until a whole pass adds none. total
	 * counts tiles added anywhere on the board, so total + 1 counts the clicked tile too.
	 */
	public void primeThis(int mXPos,int mYPos){					// prime tile
		int yPos = 0;
		int xPos = 0;
		for(int p = 60; p<330;p+=30){
			if(mYPos > p){
				yPos++;
			}	
		}
		for(int p = 30; p<300;p+=30){
			if(mXPos > p){
				xPos++;
			}	
		}		
		if(grid[xPos][yPos] > 0){
			primed[xPos][yPos]=1;
			addExplosion((xPos*30)+15,(yPos*30)+45);
		}
		// then check for links
		boolean run=true;
		primedLink=false;
		int count;
		int total=0;
		while (run==true){
			count=0;
				for(int y=0; y<gridSize;y++){
					for(int x=0; x<gridSize;x++){
						if(primed[x][y]==1){

							int z=checkLinks(x,y);
							
							if(z>0){
								count++;
								total+=z;
							}
						}
					}
				}
			if(count==0){
				run=false;
			}		
		}					
		// Fewer than two added tiles cancel every mark on the board, not only this group, and end
		// the combo. Otherwise the combo grows and a group of 10 or more queues a star; clicking
		// one tile of a run of 3 gives total 2, a group of 3 and comboSize 1.
		if(total<2){
			resetPrimed();
			message.setText("De-Primed.");
			sounds[DEPRIMEDsnd].play();
		}
		else{
			sounds[PRIMEDsnd].play();
			if((total+1)>biggestPrime_Combo){
				biggestPrime_Combo=total+1;
			}
			comboSize++;
			if(biggestPrime_Combo>biggestPrime_Game){
				biggestPrime_Game=biggestPrime_Combo;
			}
			if(biggestCombo<comboSize){
				biggestCombo=comboSize;
			}
			if((total+1) >= 10){
				starBonusUp++;
			}
			message.setText("Primed!");
		}	
	}

	/**
	 * Runs every tick in any mode: spreads existing marks to equal neighbours until a pass adds
	 * none, and each primed tile that gains a neighbour pays 100 * comboSize, e.g. 200 points
	 * during a 2-combo. With no marks it does nothing.
	 */
	public void autoPrime(){
		boolean run=true;
		int count;
		while (run==true){
			count=0;
			for(int y=0; y<gridSize;y++){
				for(int x=0; x<gridSize;x++){
					if(primed[x][y]==1){
						if(checkLinks(x,y)>0){
							sounds[PRIMEDsnd].play();
							count++;
							yourScore+=100*comboSize;													
							message.setText("Link Bonus!");							
						}
					}
				}
			}
			if(count==0){
				run=false;
			}		
		}							
	}

	/**
	 * Marks each on-board neighbour that holds the same value and is not yet marked, returning how
	 * many, 0 to 4. Effect centres x*30+15 and y*30+45 are the cell middle once the 30-pixel strip
	 * above the grid is added.
	 */
	public int checkLinks(int xPos,int yPos){
		int linked=0;
		if(yPos>0){
			if(grid[xPos][yPos] == grid[xPos][yPos-1]){
				if(primed[xPos][yPos-1]==0){
					primed[xPos][yPos-1]=1;
					linked++;
					addExplosion((xPos*30)+15,((yPos-1)*30)+45);	
				}
			}
		}
		if(xPos>0){
			if(grid[xPos][yPos] == grid[xPos-1][yPos]){
				if(primed[xPos-1][yPos]==0){
					primed[xPos-1][yPos]=1;
					linked++;
					addExplosion(((xPos-1)*30)+15,(yPos*30)+45);	
				}
			}
		}
		if(yPos<9){
			if(grid[xPos][yPos] == grid[xPos][yPos+1]){
				if(primed[xPos][yPos+1]==0){
					primed[xPos][yPos+1]=1;
					linked++;
					addExplosion((xPos*30)+15,((yPos+1)*30)+45);	
				}
			}
		}
		if(xPos<9){
			if(grid[xPos][yPos] == grid[xPos+1][yPos]){
				if(primed[xPos+1][yPos]==0){
					primed[xPos+1][yPos]=1;
					linked++;
					addExplosion(((xPos+1)*30)+15,(yPos*30)+45);	
				}
			}
		}
		return linked;
	}

	/**
	 * Removes every primed tile, each scoring comboSize * biggestPrime_Combo * its value, e.g. 2 *
	 * 4 * 3 = 24 for a value-3 tile in a 2-combo whose largest group was 4; cleared cells stay
	 * empty. If anything blew, pending stars move into starsWon and the star flies, then
	 * resetPrimed ends the combo.
	 */
	public void blowPrimed(){
		boolean bigBoom=false;
		for(int y=0; y<gridSize;y++){
			for(int x=0; x<gridSize;x++){
				if(primed[x][y]==1){				
					bigBoom=true;					
					addFire((x*30)+15,(y*30)+45);
					addExplosion((x*30)+15,(y*30)+45);
					yourScore+=comboSize*biggestPrime_Combo*grid[x][y];
					if(grid[x][y]>7 && comboSize>5){
						starBonusUp++;
					}
					grid[x][y]=0;
				}
				primed[x][y]=0;
			}
		}
		if(bigBoom==true){
			// shakeTheScreen keeps the larger request, so the longer of 5 and comboSize ticks
			// wins.
			if(biggestPrime_Combo>=10){
				shakeTheScreen(5);
			}
			shakeTheScreen(comboSize);
			if(comboSize>1){
				message.setText(String.valueOf(comboSize) + " Combo!");
			}
			else{message.setText("Just a single..!");}
			if(comboSize>9){
				starBonusUp++;
			}
			sounds[BOOMsnd].play();
			if(starBonusUp>0){
				sounds[BIGBONUSsnd].play();
				starsWon+=starBonusUp;
				starBonusUp=0;
				showStar();
			}
		}
		resetPrimed();
	}

	/**
	 * Any tile in row 9 requests a one-tick shake and, during play, the warning and a single
	 * danger sound per tick however many columns reach it.
	 */
	public void dangerShake(){
		boolean dangered=false;
		for(int cx = 0;cx < gridSize;cx ++){
			if(grid[cx][gridSize-1]!=0){
				shakeTheScreen(1);
				if(mode==PLAYING){
					message.setText("** DANGER **");
					dangered=true;
				}
			}
		}	
		if(dangered==true){
			sounds[DANGERsnd].play();
		}	
	}

	/**
	 * Draws difficulty+1 slanted marks 4 pixels apart: green for marks 0 to 3, yellow 4 to 6,
	 * orange 7 to 9 and red for mark 10.
	 */
	public void showDifficulty(){
		displayG.setColor(Color.green);					// difficulty meter at bottom of the screen
		for(int x =0;x<=difficulty;x++){
			if(x>3){displayG.setColor(Color.yellow);}
			if(x>6){displayG.setColor(Color.orange);}
			if(x>9){displayG.setColor(Color.red);}
			displayG.drawLine(x*4,356,x*4+4,360);
		}
	}	

	public void showStarsWon(){							// display stars won
		displayG.setColor(Color.yellow);
		if(starsWon>0){
			for(int b = 0;b<starsWon;b++){
				displayG.drawLine(b*2,354,b*2+1,353);
			}
		}
	}

	/**
	 * Turns bottomPusherX into a column with the primeThis thresholds (anything over 270 gives 9),
	 * draws the head at row bottomPusherY and a stem piece in each row below through row 10, the
	 * strip under the grid; at row 10 only the head shows.
	 */
	public void drawBottomPusher(){					// draw lower pushers
		int x = 0;				// convert pixel coords into grid coords
		for(int p = 30; p<300;p+=30){
			if(bottomPusherX > p){
				x++;
			}	
		}
		displayG.drawImage(graphics[BOTPUSHAimg],x*30,30+(bottomPusherY * 30),this);
		if(bottomPusherY < gridSize){	
			for(int b = bottomPusherY+1; b<11 ;b++){
				displayG.drawImage(graphics[STEMimg],x*30,30+(b*30),this);
			}
		}
	}

	/**
	 * Each pass moves any tile into an empty cell directly above it, repeating until none moves,
	 * so the column packs upward in its old order: tiles in rows 0, 3 and 5 end in rows 0, 1 and
	 * 2. A primed tile met here detonates all primed tiles first. The head then sits under the
	 * lowest tile, at row 0 if the column is empty.
	 */
	public void fireBottomPusher(){					// fire lower pushers, any blocks in the path get shunted
		sounds[PUSHERsnd].play();
		int x = 0;				// convert pixel coords into grid coords
		for(int p = 30; p<300;p+=30){
			if(bottomPusherX > p){
				x++;
			}	
		}
	
		boolean done=false;

		while(done==false){
			done=true;
			for(int y = 0; y<gridSize-1;y++){
				if(primed[x][y]==1 || primed[x][y+1]==1){
					blowPrimed();
				}
				if(grid[x][y]==0){
					if(grid[x][y+1]!=0){
						done=false;
						grid[x][y]=grid[x][y+1];
						grid[x][y+1]=0;
					}
				}
			}
		}
		bottomPusherY=0;		
		for(int y = 0; y<gridSize;y++){		// if there is a block in this column reset to this ypos 
			if(grid[x][y]!=0){
				bottomPusherY=y+1;	
			}
		}
		justFired=1;
	}
	
	/**
	 * After the one-tick hold from justFired, retracts 3 rows per tick and clamps at gridSize, so
	 * from row 3 it goes 6, 9, 10.
	 */
	public void moveBottomPusher(){					// move lower pushers, stem can jump!
		if(justFired == 0){
			if(bottomPusherY < gridSize){
				bottomPusherY += 3;
			}
			if(bottomPusherY > gridSize){
				bottomPusherY = gridSize;
			}	
		}
		else{
			justFired--;
			if(justFired < 0){justFired=0;}
		}
	}

	/**
	 * Values run from 1 to difficulty+1, but rounding halves the chance of both ends: with
	 * difficulty 3, random*3 rounds to 0 or 3 for 1/6 of draws each and to 1 or 2 for 1/3 each,
	 * giving tiles 1 to 4.
	 */
	public void resetNextRow(){
		for(int i = 0;i < gridSize;i ++){
			nextRow[i] = (int)Math.round(Math.random() * (difficulty))+1;
		}
	}

	public void plotNextRow(){
			for (int a=0;a<gridSize;a++){
				displayG.drawImage(graphics[1+nextRow[a]],a*30,0,this);		// draw next row
			}
	}

	public void prepareFires(){
		for(int i = 0;i < fires.length;i ++){
			fires[i]=new Fire();
		}
	}

	public void prepareExplosions(){
		for(int i = 0; i<explosions.length;i++){
			explosions[i] = new Explosion();
		}
	}

	/**
	 * Takes the first idle slot; with all 50 busy the fire is dropped.
	 */
	void addFire(int x, int y){
		// run through fires[] looking for available fire
		for(int i = 0;i < fires.length;i ++){
			// check for a fire which isn't burning (life==0)
			if(fires[i].life==0){
				// create a new fire using an AWT point object to set the x & y of the new fire
				fires[i].makeFire(new Point(x,y));
				return;
			}
		}
	}

	/**
	 * Same first-free-slot search as addFire; a full pool drops the request.
	 */
	void addExplosion(int x, int y){
		for(int i = 0; i<explosions.length; i++){
			if(explosions[i].life == 0){
				explosions[i].create(x, y);
				return;
			}
			// otherwise no free explosions
		}
	}

	public void moveExplosions(){
		for(int i = 0; i<fires.length; i++){
			if(fires[i].life>0){
				fires[i].burn();
			}	
			if(explosions[i].life > 0){
				explosions[i].move();
			}
		}		
	}

	public void plotExplosions(){
		for(int i = 0; i<fires.length; i++){
			if(fires[i].life>0){
				fires[i].plot(displayG);
			}		
			if(explosions[i].life > 0){
				explosions[i].plot(displayG);
			}
		}
	}

	/**
	 * Below 300 the star moves 30 pixels right per tick, leaving an explosion 25 pixels right of
	 * and below its corner; at 300 or more it rests off screen.
	 */
	public void moveStar(){
		if(starX<300){
			starX+=starSpeed;
			addExplosion(starX+25,starY+25);
		}
	}

	public void plotStar(Graphics g){
		g.drawImage(graphics[STARimg],starX,starY,this);
	}

	public void showStar(){
		starX=-30;
	}

	/**
	 * Only raises shakeCount, and only in PLAYING, so a shorter request never cuts a longer shake
	 * and no new shake starts outside play.
	 */
	public void shakeTheScreen(int bumps){
		if(bumps > shakeCount && mode==PLAYING){
			shakeCount=bumps;
		}
	}

	public void screenShaker(){
		if(shakeCount>0){
			gridOffset=(int)Math.round(Math.random() * 4)-2;
			shakeCount--;
		}
		else{
			gridOffset=0;
		}
	}
	
	/**
	 * Restores the starting difficulty before resetNextRow so the first row uses the starting
	 * range, clears every per-game counter and the board, and keeps topScore.
	 */
	public void startGame(){
		starBonusUp=0;
		starsWon=0;
		showDropTime=false;
		dropTime=0;
		sounds[BIGBONUSsnd].play();
		difficulty=startDifficulty;
		speed=startSpeed;
		dropCount=0;
		comboSize=0;
		biggestCombo=0;
		biggestPrime_Combo=0;
		biggestPrime_Game=0;
		initPushers();
		resetGrid();
		resetNextRow();
		yourScore=0;
		mode=PLAYING;
		message.setText("Let's Go...");
	}			
	
	public void start() {	
		
		gameThread = new Thread(this);
		gameThread.start();
	
	}
	
	/**
	 * Drops the thread reference so the next start creates a fresh one.
	 */
	public void stop() {
		
		gameThread.stop();
		gameThread = null;
		
	}
	
	/**
	 * run calls this every tick, so the labels follow yourScore and topScore within one tick.
	 */
	public void updateStats(){
		showScore.setText(String.valueOf(yourScore));
		hiScore.setText(String.valueOf(topScore));
	}
	
	public void pause(){
		if(mode==PLAYING){
			mode=PAUSED;
			message.setText("PAUSED");
		}
	}
	
	public void unpause(){
		if(mode==PAUSED){
			mode=PLAYING;
			message.setText("Let's Go...");		
		}
	}
	
	/**
	 * Tells applet events from pause-label clicks by source; presses and releases on the pause
	 * label are ignored.
	 */
	static class SymMouse extends MouseAdapter{
		public void mouseReleased( MouseEvent event ){
			if ( event.getSource() == pusher ) {				
				pusher.Pusher_MouseRelease( event );
			}
		}
		public void mousePressed( MouseEvent event ){
			if ( event.getSource() == pusher ) {
				pusher.Pusher_MousePress( event );
			}
		}	
		public void mouseClicked( MouseEvent event ){
			Object object = event.getSource();
			if ( object == pusher ){
				pusher.Pusher_MouseClick( event );
			}
			else if(object == pusher.pauseButton){
				pusher.pauseButton_MouseClick(event);
			}
		}				
		SymMouse(Pusher adaptee){
			pusher = adaptee;
		}
		private Pusher pusher;
	}
																										// Mouse motion event handling
	static class SymMouseMotion extends MouseMotionAdapter{
		public void mouseMoved( MouseEvent event ){
			if ( event.getSource() == pusher ) {
				pusher.Pusher_MouseMove( event );
			}
		}
		public void mouseDragged( MouseEvent event ){
			if ( event.getSource() == pusher ) {
				pusher.Pusher_MouseDrag( event );
			}
		}
		SymMouseMotion(Pusher adaptee){
			pusher = adaptee;
		}
		private Pusher pusher;
	}
																										// Key event handling
	static class SymKey extends KeyAdapter{
		/**
		 * Every key event reaches an empty handler below, so keys have no effect.
		 */
		public void keyReleased( KeyEvent event ){
			if ( event.getSource() == pusher ) {
				pusher.Pusher_KeyRelease( event );
			}
		}
		public void keyPressed( KeyEvent event ){
			if ( event.getSource() == pusher ) {
				pusher.Pusher_KeyPress( event );
			}
		}
		public void keyTyped( KeyEvent event ){
			if ( event.getSource() == pusher ) {
				pusher.Pusher_Typed( event );
			}
		}
		SymKey(Pusher adaptee){
			pusher = adaptee;
		}
		private Pusher pusher;
	}
	
	/**
	 * AWT delivers the click after the release, which ran while still in INTRO and so neither
	 * primed nor fired. The game-over panel stays up during its delay, and a click while paused
	 * clears the request so the next tick resumes.
	 */
	void Pusher_MouseClick(MouseEvent event){
			 
		if(mode==INTRO){
			startGame();
		}	
		
		event.consume();
		introPanel.setVisible(false);

		if(mode!=GAMEOVER){			gameOverPanel.setVisible(false);		}

		if(mode==PAUSED){				Pause=false;				}

	}
	
	/**
	 * Sets the drag origin and row, with newDragX equal to it so dragGrid sees no movement yet.
	 */
	void Pusher_MousePress(MouseEvent event){
	 
		event.consume();
			 
		mouseDragX = event.getX();
		mouseDragY = event.getY();

		newDragX=mouseDragX;
		
		if(mouseDragY < 30){speed=8;}
		
	}

	/**
	 * Also aims the bottom pusher, even while extended.
	 */
	void Pusher_MouseDrag(MouseEvent event){
			 
		event.consume();
		newDragX  = event.getX();
		bottomPusherX  = event.getX();

	}
	
	/**
	 * The right button or popup trigger primes the cell under the pointer; otherwise an undragged
	 * click on the grid fires at the release x, only once the pusher is fully retracted. Either
	 * way speed and the drag flag are restored.
	 */
	void Pusher_MouseRelease(MouseEvent event){
			 
		event.consume();
			
		// Priming happens on the popup-trigger or right-button release (X11 and macOS give the trigger with the press).
		if(event.isPopupTrigger() || event.getButton()==MouseEvent.BUTTON3){		
			if(mode==PLAYING){		
				primeThis(event.getX(),event.getY());			// send coords to primeThis function
			}
		}	
		else{
			if(mode==PLAYING){	
				if(dragged==false){
					if(mouseDragY >= 30){
						if(bottomPusherY == gridSize){
							bottomPusherX  = event.getX();
							fireBottomPusher();
						}
					}
				}
			}
		}
		
		speed=startSpeed;
		dragged=false;
		
	}	

	void Pusher_MouseMove(MouseEvent event){
	 
		event.consume();
			 
		if(bottomPusherY == gridSize){
			bottomPusherX  = event.getX();
		}			
		
	}

	void Pusher_Typed(KeyEvent event){
	}	

	void Pusher_KeyPress(KeyEvent event){
	}	

	void Pusher_KeyRelease(KeyEvent event){
	}	
		
	/**
	 * Only sets the request, which the game thread applies on its next tick; requestFocus moves
	 * keyboard focus to the applet.
	 */
	void pauseButton_MouseClick(MouseEvent event){
	 
		requestFocus();
			
		Pause=true;
		
	}
			
}
