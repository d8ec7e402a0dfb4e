/*
 * Shows a read-only help form and returns to a screen chosen by the caller when the form is
 * dismissed. show stores the display and the return screen in static fields, then builds the form
 * with a single Ok command and registers itself as the listener. commandAction then switches back
 * to the saved screen. Because the fields are static, the latest call to show decides where every
 * Help instance returns.
 */
package DraveLix;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.StringItem;

public class Help implements CommandListener {
    
    private static Form helpScreen;
    private static Command commandHelpExit;
    private static Display display;
    /**
     * The screen restored by commandAction; show sets it before the form is displayed.
     */
    private static Displayable nextScreen;

    
    /**
     * Shows the help screen; confirming it returns to the given screen.
     * @param display Pass the midlet display member
     * @param nextScreen Next screen
     */
    public void show(Display display, Displayable nextScreen) {        
        Help.display = display;
        Help.nextScreen = nextScreen;
        helpScreen = new Form(DraveLix_2.APPLICATION_NAME + " " + DraveLix_2.VERSION);
        StringItem text = new StringItem(null, null);
        text.setText("Please note that most buttons have two functions denoted by the two black texts, press to utilize the top left function, press and hold to utilize the bottom right function.\n\n" + "To delete, press the \"C\" or \"Clear\" button, or press and hold the \"C\" or \"Clear\" button to perform an \"All Clear\". To return to basic arithmetics, press the \"Fire\" or \"Center\" button.\n\n" + "To switch to trigonometric, logaritmic, memory, hexadecimal/binary or conversion functions, press \"Down\", \"Up\", \"Left\" or \"Right\".\n\n"
                + "If some of the buttons have strange, square-looking figures, your mobile doesn't support some of the characters used. To resolve this, go to settings and select \"Safe button strings\".\n\n"
                + "Made by Alex Sample, alex.sample@mail.example\n" + "\nUsing REAL library from http://real-java.sourceforge.net\n");              
        helpScreen.append(text);
        // A new Ok command is made on every call; it is the only command on the form.
        commandHelpExit = new Command("Ok", Command.OK, 1);
        helpScreen.addCommand( commandHelpExit );
        helpScreen.setCommandListener(this);    
        display.setCurrent(helpScreen);
    }
    
        /**
         * The command is not checked, because Ok is the only one the form carries.
         */
        public void commandAction(Command command, Displayable displayable) {
        display.setCurrent(nextScreen);
    }
    
}
