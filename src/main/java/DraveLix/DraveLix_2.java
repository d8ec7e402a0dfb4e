/*
 * Runs a calculator MIDlet. On first start it shows a welcome form if settings allow it;
 * otherwise, or after Continue, it builds the DashBoard screen and its commands. Every command
 * from the welcome form and the dashboard reaches commandAction. It switches the dashboard mode,
 * evaluates, clears or exits, or hands the display to the Help, Constants or Settings screens with
 * the dashboard as the screen to return to. Commands are matched by reference, so the fields must
 * hold the same objects that displayDashboard created.
 */
package DraveLix;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.StringItem;
import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.RecordStore;

public class DraveLix_2 extends MIDlet implements CommandListener {
    
    public static final String APPLICATION_NAME = "DraveLix";
    public static final String VERSION = "1.4";
    /**
     * The field initializer runs during construction, so the Display is fetched once and shared by
     * every screen this class shows.
     */
    private Display display = getDisplay();
    private Settings settings = new Settings();
    /**
     * Separates a resume after pauseApp from the first startApp, so initialization and the opening
     * screen happen only once.
     */
    private boolean midletPaused = false;
    private DashBoard dashBoard = null;
    public Command    commandCont = null, commandHelpExit = null,
                    commandExit, commandToArith,
                    commandToTrigLog, commandToMem,
                    commandToConvert, commandToHexBin,
                    commandSettings,commandEquals, commandConstants,
                    commandHelp, commandClear;
    
    
    private void initialize() {
        RecordStore.listRecordStores();        
    }
    
    public void startMIDlet() {        
        // Both branches end on the dashboard; the welcome form only adds a Continue step before
        // it.
        if (Settings.getDoDisplayWelcome()) {
            Form splashScreen = new Form(APPLICATION_NAME + " " + VERSION);                                                      
            StringItem text = new StringItem(null, null);
            text.setText("Thank you for using DraveLix!\n\n" + "Please note that most buttons have two functions, press and hold to utilize the bottom right function.\n" + "\n" + "Made by Alex Sample, alex.sample@mail.example\n" + "\nUsing REAL library from http://real-java.sourceforge.net"  );
            splashScreen.append(text);
            commandCont = new Command("Continue", Command.OK, 1);
            splashScreen.addCommand( commandCont );
            splashScreen.setCommandListener(this);    
            display.setCurrent(splashScreen);
        } else {
            displayDashboard();
        }

    }
    
    public void resumeMIDlet() {
    }
    
    /**
     * Commands are compared by identity, not by label. Until displayDashboard has run, every
     * command field except commandCont is null, so no dashboard command can match yet.
     */
    public void commandAction(Command command, Displayable displayable) {
        if (command == commandExit) 
            exitMIDlet();
        else if (command == commandToArith)
            dashBoard.setMode(DashBoard.CALC_MODE_Arithmetic);
        else if (command == commandToTrigLog)
            dashBoard.setMode(DashBoard.CALC_MODE_TrigLog);
        else if (command == commandToMem)
            dashBoard.setMode(DashBoard.CALC_MODE_Mem);
        else if (command == commandToConvert)
            dashBoard.setMode(DashBoard.CALC_MODE_Convert);
        else if (command == commandToHexBin)
            dashBoard.setMode(DashBoard.CALC_MODE_HexBin);
        else if (command == commandEquals)
            dashBoard.equals();
        
        else if (command == commandCont) {
            displayDashboard();
        }   else if (command == commandHelpExit) {
            if (dashBoard != null)
                display.setCurrent(dashBoard);
        }
        else if (command == commandHelp) {
            Help help = new Help();
            help.show(display, dashBoard);
        }
        else if (command == commandConstants) {
            Constants.show(display, dashBoard);
        } else if (command == commandSettings) {
            settings.show(display, dashBoard);
        } else if (command == commandClear && dashBoard != null) {
            dashBoard.clear();
        }
           
    }
    
    public Display getDisplay() {
        return Display.getDisplay(this);
    }
    
    public void exitMIDlet() {
        // notifyDestroyed does not call destroyApp itself, so cleanup is run here first.
        destroyApp(true);
        notifyDestroyed();
    }
    
    public void startApp() {
        // After a pause the current screen is left as it was. Only the first start initializes and
        // shows the opening screen.
        if (midletPaused) {
            resumeMIDlet();
        } else{
            initialize();
            startMIDlet();
        }
        midletPaused = false;
    }
    
    public void pauseApp() {
        midletPaused = true;
    }
    
    public void destroyApp(boolean unconditional) {
    }
    
    /**
     * Each call builds a fresh set of commands and a new DashBoard, replacing any earlier ones.
     * This method adds none of the commands to a screen; it leaves them in public fields that
     * DashBoard, which receives this MIDlet, can reach.
     */
    private void displayDashboard() {
        commandEquals = new Command("=", Command.OK, 2);
        commandToArith = new Command("Arithmetics [o]", Command.SCREEN, 3);
        commandToTrigLog = new Command("Trig/Log [\u2193]", Command.SCREEN, 4);
        commandToMem = new Command("Memory [\u2191]", Command.SCREEN, 5);
        commandToConvert = new Command("Conversions [\u2192]", Command.SCREEN, 6);
        commandToHexBin = new Command("HexBin [\u2190]", Command.SCREEN, 7);        
        commandConstants = new Command("Constants", Command.SCREEN, 9);
        commandSettings = new Command("Settings", Command.SCREEN, 11);
        commandHelp = new Command("Help", Command.SCREEN, 15);
        commandExit = new Command("Exit", Command.SCREEN, 20);
        commandClear = new Command("Clear", Command.EXIT, 1); 
        // The commands are created before the DashBoard constructor runs, so they are already set
        // when it gets this MIDlet.
        dashBoard = new DashBoard(this, display, settings);
        // This MIDlet is the listener, so the dashboard's commands route into commandAction above.
        dashBoard.setCommandListener(this); 
        display.setCurrent(dashBoard);
    }
    
}
