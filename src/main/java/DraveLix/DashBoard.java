/*
 * Drives the calculator's main screen. It maps phone key codes to on-screen buttons, turns each
 * button's short or long function into changes on a CalcStack, and lays out and paints the header,
 * the text box, an optional menu bar and a three-by-four keypad. Pressing a key highlights its
 * button. Holding the key fires the button's long function once, on the first repeat. Releasing it
 * fires the short function unless a repeat already fired. Every handled function ends with the
 * stack being evaluated and the text box refreshed, after which the mode may fall back to
 * arithmetic. Modes rebind the twelve keypad buttons, and full-screen mode decides whether soft
 * keys act as buttons or are left to LCDUI commands.
 */
package DraveLix;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;

import ral.Real;

/**
 * DashBoard class.
 * Controls all calculator functionalities and layout on the main screen.
 */
public class DashBoard extends Canvas {
	
	/***********************************
	 * public constants
	 ***********************************/
	public static final int CALC_MODE_Arithmetic		= 1;
	/**
	 * The other modes, matched in setMode to rebind the keypad and set the header text. The mode
	 * switches in handleFunction pass these constants to setMode.
	 */
	public static final int CALC_MODE_TrigLog			= 2;
	public static final int CALC_MODE_Mem				= 3;
	public static final int CALC_MODE_Convert			= 4;
	public static final int CALC_MODE_Convert2 			= 5;
	public static final int CALC_MODE_HexBin 			= 6;
	
	
	/**
	 * Packed 0xRRGGBB value passed to Graphics.setColor, so that paint can fill the whole canvas
	 * with it before drawing anything else.
	 */
	public static final int COLOR_BACKGROUND			= 0xe8e8f0;

	
	/***********************************
	 * member variables
	 ***********************************/
	private static Display			display;
	/**
	 * Static like display and app, so each new DashBoard overwrites the values held for every
	 * instance. Here it is only passed on to Menu.show.
	 */
	private static Settings			settings;
	
	/**
	 * Canvas size cached by sizeChanged from getWidth and getHeight. Paint uses it to fill the
	 * background.
	 */
	private int width;
	private int height;
	
	/**
	 * Size of each keypad button, computed in sizeChanged from the space left below the header,
	 * the text box and, in full screen, the menu bar.
	 */
	private int buttonWidth;
	private int buttonHeight;
	
	
	/**
	 * Twelve keypad buttons. setMode gives them new short and long functions for each mode, and
	 * they are the only buttons that paint draws.
	 */
	private CalcButton b0;
	private CalcButton b1;
	private CalcButton b2;
	private CalcButton b3;
	private CalcButton b4;
	private CalcButton b5;
	private CalcButton b6;
	private CalcButton b7;
	private CalcButton b8;
	private CalcButton b9;
	private CalcButton bStar;
	private CalcButton bPound;
	/**
	 * The buttons for C, back, the direction keys, fire, the soft keys and send are never painted.
	 * They exist so that keyCode2Button can find a function for those keys.
	 */
	private CalcButton bC;
	private CalcButton bBack;
	private CalcButton bUp;
	private CalcButton bDown;
	private CalcButton bLeft;
	private CalcButton bRight;
	private CalcButton bFire;
	/**
	 * The soft key buttons get functions only in full-screen mode. Otherwise they hold
	 * FUNCTION_none, so keyCode2Button ignores them and the keys are left to the LCDUI commands.
	 */
	private CalcButton bSoftLeft;
	private CalcButton bSoftRight;
	private CalcButton bSend;
	
	/**
	 * The mode last passed to setMode. setMode() reapplies it, and handleFunction reads it for the
	 * autoreset back to arithmetic.
	 */
	private int currentMode;
	
	/**
	 * Set false on every press and true on the first repeat. As a result keyRepeated fires the
	 * long function only once per hold, and keyReleased then skips the short one.
	 */
	private boolean buttonRepeat;
	
	/**
	 * The expression stack that every function works on. updateCalcTextBox shows either the whole
	 * stack or only its top element.
	 */
	private CalcStack calcStack;
	
	/**
	 * Source of the LCDUI commands that setFullScreenMode adds and removes. It is also passed to
	 * Menu.show.
	 */
	private static DraveLix_2 app;
	
	/**
	 * The header text changes with the mode: the angle unit string, a memory summary, a fixed
	 * title, or nothing.
	 */
	private Header header;
	private CalcTextBox calcTextBox;
	private MenuList menuList;
	
	
	/***********************************
	 * Constructor/Destructor
	 ***********************************/
	public DashBoard(DraveLix_2 app, Display display, Settings settings) {
		// The static fields are set first because setFullScreenMode, called further down, reads
		// app's commands.
		DashBoard.app = app;
		DashBoard.display = display;
		DashBoard.settings = settings;
		
		calcStack = new CalcStack();
		
		header = new Header();
		
		// Places the text box just below the header. sizeChanged recomputes its size anyway once
		// the layout runs.
		calcTextBox = new CalcTextBox(header.getHeight(), getWidth());
		

		// The soft key labels chosen here match the bindings setFullScreenMode gives the soft
		// keys. Sony Ericsson gets equals on the left and menu on the right, Motorola gets clear
		// on the left and menu on the right, and all others get menu on the left and clear on the
		// right.
		switch (Key.getVendor()) {
		case Key.VENDOR_SONYERICSSON:
			menuList = new MenuList("=", "Menu");
			break;
		case Key.VENDOR_MOTOROLA:
			menuList = new MenuList("Clear", "Menu");
			break;
		default:
			menuList = new MenuList("Menu", "Clear");
		}

		// Every button must exist before setFullScreenMode and sizeChanged below, which bind and
		// position them. The keypad buttons get no functions here; setMode assigns them.
		b1		= new CalcButton(CalcButton.BUTTON_1);
		b2		= new CalcButton(CalcButton.BUTTON_2);
		b3		= new CalcButton(CalcButton.BUTTON_3);
		b4		= new CalcButton(CalcButton.BUTTON_4);
		b5		= new CalcButton(CalcButton.BUTTON_5);
		b6		= new CalcButton(CalcButton.BUTTON_6);
		b7		= new CalcButton(CalcButton.BUTTON_7);
		b8		= new CalcButton(CalcButton.BUTTON_8);
		b9		= new CalcButton(CalcButton.BUTTON_9);
		bStar	= new CalcButton(CalcButton.BUTTON_STAR);
		b0		= new CalcButton(CalcButton.BUTTON_0);
		bPound	= new CalcButton(CalcButton.BUTTON_POUND);

		
		// C clears one step on a short press and empties the whole stack when held. Back pops one
		// element and does nothing on a long press.
		bC			= new CalcButton(CalcButton.BUTTON_C);
		bC.setFunctionalities(CalcButton.FUNCTION_clear, CalcButton.FUNCTION_allclear);
		bBack		= new CalcButton(CalcButton.BUTTON_BACK);
		bBack.setFunctionalities(CalcButton.FUNCTION_pop, CalcButton.FUNCTION_none);
		
		// Each direction key switches to its mode on a short press and has no long function, so
		// holding it is ignored.
		bUp		= new CalcButton(CalcButton.BUTTON_UP);
		bUp.setFunctionalities(CalcButton.FUNCTION_tomem, CalcButton.FUNCTION_none);
		bDown		= new CalcButton(CalcButton.BUTTON_DOWN);
		bDown.setFunctionalities(CalcButton.FUNCTION_totriglog, CalcButton.FUNCTION_none);
		bLeft		= new CalcButton(CalcButton.BUTTON_LEFT);
		bLeft.setFunctionalities(CalcButton.FUNCTION_tohex, CalcButton.FUNCTION_none);
		bRight	= new CalcButton(CalcButton.BUTTON_RIGHT);
		bRight.setFunctionalities(CalcButton.FUNCTION_toconvert, CalcButton.FUNCTION_none);
		
		bFire		= new CalcButton(CalcButton.BUTTON_FIRE);
		bFire.setFunctionalities(CalcButton.FUNCTION_toarith, CalcButton.FUNCTION_none);
		
		bSoftLeft	= new CalcButton(CalcButton.BUTTON_SOFT_LEFT);
		bSoftRight	= new CalcButton(CalcButton.BUTTON_SOFT_RIGHT);
		
		// The send key evaluates the expression, the same as the equals command.
		bSend = new CalcButton(CalcButton.BUTTON_SEND);
		bSend.setFunctionalities(CalcButton.FUNCTION_equals, CalcButton.FUNCTION_none);
		

		// maximize screen if necessary
		setFullScreenMode(Settings.getFullScreen());
		
		// do layout
		sizeChanged(0, 0);
		
		// Called after sizeChanged, so the first paint shows the arithmetic bindings and an empty
		// header.
		setMode(CALC_MODE_Arithmetic);
	}

	
	/**
	 * Sets the number format (NORM/FIX/SCI/ENG).
	 * @param numberFormat
	 */
	public void setNumberFormat(byte numberFormat) {
		// The format goes to the text box and the header shows the angle unit string again.
		// Numbers still being typed are made finished before the text box is refreshed.
		calcTextBox.setNumberFormat(numberFormat);
		header.setText(Settings.getDRGString());
		calcStack.makeAllFinished();
		updateCalcTextBox();
		repaint();
	}
	
	
	/**
	 * Forces a repaint, e.g. after the user changed the font.
	 */
	public void updateCalcFont() {
		repaint();
	}
	
	
	/**
	 * Clears entered number, and pops the calcStack.
	 */
	public void clear() {
		// An empty stack has nothing to clear, so the key returns the keypad to arithmetic mode
		// instead.
		if (calcStack.isEmpty()) {
			setMode(CALC_MODE_Arithmetic);
		} else {
			StackElement top = calcStack.peek();
			// An EditingNumber is still being typed. Its last character is removed, and the
			// element is dropped only once nothing is left of it. Any other top element is popped
			// whole.
			if (top.getCalcType() == StackElement.EditingNumber) {
				// Example: an editing "12" becomes "1", and a further clear leaves it empty, so
				// isEditingNumberEmpty holds and the element is popped.
				top.setValueString(top.getValueString().substring(0, top.getValueString().length()-1));
				if (top.isEditingNumberEmpty()) {
					calcStack.pop();
				}
			} else {
				calcStack.pop();
			}
		}
		// Both the text box and the whole canvas are refreshed, because the mode may have changed
		// as well.
		updateCalcTextBox();
		repaint();
	}
	
	
	/**
	 * Turn fullscreen mode on or off
	 * @param fullscreen 
	 */
	public void setFullScreenMode(boolean fullscreen) {
		// assign functionalities to buttons
		if (fullscreen) {
			// Without LCDUI commands the soft keys must carry the menu, equals and clear functions
			// themselves. The labels that menuList paints were picked in the constructor to match
			// these bindings.
			switch (Key.getVendor()) {
			case Key.VENDOR_SONYERICSSON:
				bSoftLeft.setFunctionalities(CalcButton.FUNCTION_equals, CalcButton.FUNCTION_none);
				bSoftRight.setFunctionalities(CalcButton.FUNCTION_menu, CalcButton.FUNCTION_none);
				break;
			case Key.VENDOR_MOTOROLA:
				bSoftLeft.setFunctionalities(CalcButton.FUNCTION_clear, CalcButton.FUNCTION_allclear);
				bSoftRight.setFunctionalities(CalcButton.FUNCTION_menu, CalcButton.FUNCTION_none);
				break;
			default:
				bSoftLeft.setFunctionalities(CalcButton.FUNCTION_menu, CalcButton.FUNCTION_none);
				bSoftRight.setFunctionalities(CalcButton.FUNCTION_clear, CalcButton.FUNCTION_allclear);
				// Gives fire the same function the constructor already set.
				bFire.setFunctionalities(CalcButton.FUNCTION_toarith, CalcButton.FUNCTION_none);
			}

			// All commands are removed so that none is shown on the full-screen canvas. In LCDUI,
			// removing a command that is not present has no effect.
			removeCommand(app.commandEquals);
			removeCommand(app.commandExit);
			removeCommand(app.commandToArith);
			removeCommand(app.commandToTrigLog);
			removeCommand(app.commandToMem);
			removeCommand(app.commandToConvert);
			removeCommand(app.commandToHexBin);
			removeCommand(app.commandConstants);
			removeCommand(app.commandSettings);
			removeCommand(app.commandHelp);
			removeCommand(app.commandClear);
		} else {
			// soft keys are handled by commands
			bSoftLeft.setFunctionalities(CalcButton.FUNCTION_none, CalcButton.FUNCTION_none);
			bSoftRight.setFunctionalities(CalcButton.FUNCTION_none, CalcButton.FUNCTION_none);
			// The equals command is not added for Nokia and Samsung. The clear command is not added
			// for Sony Ericsson.
			if (Key.getVendor() != Key.VENDOR_NOKIA && Key.getVendor() != Key.VENDOR_SAMSUNG) {
				addCommand(app.commandEquals);
			}
			// LCDUI ignores adding a command that is already present, so repeated calls with
			// fullscreen false leave one copy of each.
			addCommand(app.commandExit);
			addCommand(app.commandToArith);
			addCommand(app.commandToTrigLog);
			addCommand(app.commandToMem);
			addCommand(app.commandToConvert);
			addCommand(app.commandToHexBin);
			addCommand(app.commandConstants);
			addCommand(app.commandSettings);
			addCommand(app.commandHelp);
			if (Key.getVendor() != Key.VENDOR_SONYERICSSON) {
				addCommand(app.commandClear);
			}
		}

		// The Canvas itself is switched only after the bindings and commands are in place.
		super.setFullScreenMode(fullscreen);
	}
	
	
	/**
	 * Set layout to the given mode.
	 */
	public void setMode(int mode) {
		// Stored before anything else, so that setMode() and the autoreset in handleFunction see
		// the new mode.
		currentMode = mode;
		
		// The right key is reset on every mode change because Convert mode rebinds it to
		// FUNCTION_toconvert2.
		bRight.setFunctionalities(CalcButton.FUNCTION_toconvert, CalcButton.FUNCTION_none);
		
		// Each branch rebinds the twelve keypad buttons. For a mode that no branch matches, only
		// the right-key reset and the repaint apply, and the old bindings stay.
		if (mode == CALC_MODE_Arithmetic) {
			// Both layouts keep the digits as short functions and differ only in where the
			// operators sit on long presses. Star always carries decimal and exponent, and 0
			// always carries the sign.
			if (Settings.getUseAlternativeLayout()) {
				b1.setFunctionalities(CalcButton.FUNCTION_1, CalcButton.FUNCTION_plus);
				b2.setFunctionalities(CalcButton.FUNCTION_2, CalcButton.FUNCTION_minus);
				b3.setFunctionalities(CalcButton.FUNCTION_3, CalcButton.FUNCTION_times);
				b4.setFunctionalities(CalcButton.FUNCTION_4, CalcButton.FUNCTION_div);
				b5.setFunctionalities(CalcButton.FUNCTION_5, CalcButton.FUNCTION_sqr);
				b6.setFunctionalities(CalcButton.FUNCTION_6, CalcButton.FUNCTION_sqrt);
				b7.setFunctionalities(CalcButton.FUNCTION_7, CalcButton.FUNCTION_pow);
				b8.setFunctionalities(CalcButton.FUNCTION_8, CalcButton.FUNCTION_inv);
				b9.setFunctionalities(CalcButton.FUNCTION_9, CalcButton.FUNCTION_leftbracket);
				bStar.setFunctionalities(CalcButton.FUNCTION_decimal, CalcButton.FUNCTION_exp);
				b0.setFunctionalities(CalcButton.FUNCTION_0, CalcButton.FUNCTION_plusminus);
				bPound.setFunctionalities(CalcButton.FUNCTION_equals, CalcButton.FUNCTION_rightbracket);
			} else {
				b1.setFunctionalities(CalcButton.FUNCTION_1, CalcButton.FUNCTION_sqrt);
				b2.setFunctionalities(CalcButton.FUNCTION_2, CalcButton.FUNCTION_sqr);
				b3.setFunctionalities(CalcButton.FUNCTION_3, CalcButton.FUNCTION_plus);
				b4.setFunctionalities(CalcButton.FUNCTION_4, CalcButton.FUNCTION_pow);
				b5.setFunctionalities(CalcButton.FUNCTION_5, CalcButton.FUNCTION_inv);
				b6.setFunctionalities(CalcButton.FUNCTION_6, CalcButton.FUNCTION_minus);
				b7.setFunctionalities(CalcButton.FUNCTION_7, CalcButton.FUNCTION_leftbracket);
				b8.setFunctionalities(CalcButton.FUNCTION_8, CalcButton.FUNCTION_rightbracket);
				b9.setFunctionalities(CalcButton.FUNCTION_9, CalcButton.FUNCTION_times);
				bStar.setFunctionalities(CalcButton.FUNCTION_decimal, CalcButton.FUNCTION_exp);
				b0.setFunctionalities(CalcButton.FUNCTION_0, CalcButton.FUNCTION_plusminus);
				bPound.setFunctionalities(CalcButton.FUNCTION_equals, CalcButton.FUNCTION_div);
			}
			// Arithmetic mode shows no header text.
			header.setText(null);
		}
		else if (mode == CALC_MODE_TrigLog) {
			// In this mode the keys enter no digits. A long press gives the inverse of the short
			// function, for example asin after sin.
			b1.setFunctionalities(CalcButton.FUNCTION_sin, CalcButton.FUNCTION_asin);
			b2.setFunctionalities(CalcButton.FUNCTION_cos, CalcButton.FUNCTION_acos);
			b3.setFunctionalities(CalcButton.FUNCTION_tan, CalcButton.FUNCTION_atan);
			b4.setFunctionalities(CalcButton.FUNCTION_sinh, CalcButton.FUNCTION_asinh);
			b5.setFunctionalities(CalcButton.FUNCTION_cosh, CalcButton.FUNCTION_acosh);
			b6.setFunctionalities(CalcButton.FUNCTION_tanh, CalcButton.FUNCTION_atanh);
			b7.setFunctionalities(CalcButton.FUNCTION_drg, CalcButton.FUNCTION_fse);
			b8.setFunctionalities(CalcButton.FUNCTION_pi, CalcButton.FUNCTION_none);
			b9.setFunctionalities(CalcButton.FUNCTION_fac, CalcButton.FUNCTION_switchxy);
			bStar.setFunctionalities(CalcButton.FUNCTION_e_pow, CalcButton.FUNCTION_ln);
			b0.setFunctionalities(CalcButton.FUNCTION_e, CalcButton.FUNCTION_percent);
			bPound.setFunctionalities(CalcButton.FUNCTION_10_pow, CalcButton.FUNCTION_log);
			header.setText(Settings.getDRGString());
		}
		else if (mode == CALC_MODE_Mem) {
			// Each row serves one memory: recall, store, and add on short presses, with clear as
			// the long press of the add key. Rows one to four map to memories 1 to 4.
			b1.setFunctionalities(CalcButton.FUNCTION_m1r, CalcButton.FUNCTION_none);
			b2.setFunctionalities(CalcButton.FUNCTION_m1s, CalcButton.FUNCTION_none);
			b3.setFunctionalities(CalcButton.FUNCTION_m1p, CalcButton.FUNCTION_m1c);
			b4.setFunctionalities(CalcButton.FUNCTION_m2r, CalcButton.FUNCTION_none);
			b5.setFunctionalities(CalcButton.FUNCTION_m2s, CalcButton.FUNCTION_none);
			b6.setFunctionalities(CalcButton.FUNCTION_m2p, CalcButton.FUNCTION_m2c);
			b7.setFunctionalities(CalcButton.FUNCTION_m3r, CalcButton.FUNCTION_none);
			b8.setFunctionalities(CalcButton.FUNCTION_m3s, CalcButton.FUNCTION_none);
			b9.setFunctionalities(CalcButton.FUNCTION_m3p, CalcButton.FUNCTION_m3c);
			bStar.setFunctionalities(CalcButton.FUNCTION_m4r, CalcButton.FUNCTION_none);
			b0.setFunctionalities(CalcButton.FUNCTION_m4s, CalcButton.FUNCTION_none);
			bPound.setFunctionalities(CalcButton.FUNCTION_m4p, CalcButton.FUNCTION_m4c);
			updateMemoryString();
		}
		else if (mode == CALC_MODE_Convert) {
			b1.setFunctionalities(CalcButton.FUNCTION_inch_to_cm, CalcButton.FUNCTION_cm_to_inch);
			b2.setFunctionalities(CalcButton.FUNCTION_feet_to_cm, CalcButton.FUNCTION_cm_to_feet);
			b3.setFunctionalities(CalcButton.FUNCTION_mile_to_km, CalcButton.FUNCTION_km_to_mile);
			b4.setFunctionalities(CalcButton.FUNCTION_mph_to_kmh, CalcButton.FUNCTION_kmh_to_mph);
			b5.setFunctionalities(CalcButton.FUNCTION_ms_to_kmh, CalcButton.FUNCTION_kmh_to_ms);
			b6.setFunctionalities(CalcButton.FUNCTION_knot_to_kmh, CalcButton.FUNCTION_kmh_to_knot);
			b7.setFunctionalities(CalcButton.FUNCTION_usg_to_l, CalcButton.FUNCTION_l_to_usg);
			b8.setFunctionalities(CalcButton.FUNCTION_lb_to_kg, CalcButton.FUNCTION_kg_to_lb);
			b9.setFunctionalities(CalcButton.FUNCTION_mpg_to_l100km, CalcButton.FUNCTION_l100km_to_mpg);
			bStar.setFunctionalities(CalcButton.FUNCTION_hp_to_kw, CalcButton.FUNCTION_kw_to_hp);
			b0.setFunctionalities(CalcButton.FUNCTION_kcal_to_kj, CalcButton.FUNCTION_kj_to_kcal);
			bPound.setFunctionalities(CalcButton.FUNCTION_f_to_c, CalcButton.FUNCTION_c_to_f);
			// Right now leads on to Convert2 instead of staying in Convert. The reset at the top
			// of setMode undoes this on any other mode change.
			bRight.setFunctionalities(CalcButton.FUNCTION_toconvert2, CalcButton.FUNCTION_none);
			header.setText("Conversions");
		}
		else if (mode == CALC_MODE_Convert2) {
			// Only 0 is rebound, so the other keys keep the bindings of the mode that was left,
			// which is Convert when reached through the right key. The header text stays
			// unchanged.
			b0.setFunctionalities(CalcButton.FUNCTION_kwh_to_mj, CalcButton.FUNCTION_mj_to_kwh);
		}
		else if (mode == CALC_MODE_HexBin) {
			// Digits stay on the short presses. Long presses give the hex digits A to F and the
			// base switches on 7, 8 and 9. handleFunction drops any digit that is not valid in the
			// current base.
			b1.setFunctionalities(CalcButton.FUNCTION_1, CalcButton.FUNCTION_hexa);
			b2.setFunctionalities(CalcButton.FUNCTION_2, CalcButton.FUNCTION_hexb);
			b3.setFunctionalities(CalcButton.FUNCTION_3, CalcButton.FUNCTION_hexc);
			b4.setFunctionalities(CalcButton.FUNCTION_4, CalcButton.FUNCTION_hexd);
			b5.setFunctionalities(CalcButton.FUNCTION_5, CalcButton.FUNCTION_hexe);
			b6.setFunctionalities(CalcButton.FUNCTION_6, CalcButton.FUNCTION_hexf);
			b7.setFunctionalities(CalcButton.FUNCTION_7, CalcButton.FUNCTION_bin);
			b8.setFunctionalities(CalcButton.FUNCTION_8, CalcButton.FUNCTION_dec);
			b9.setFunctionalities(CalcButton.FUNCTION_9, CalcButton.FUNCTION_hex);
			bStar.setFunctionalities(CalcButton.FUNCTION_decimal, CalcButton.FUNCTION_exp);
			b0.setFunctionalities(CalcButton.FUNCTION_0, CalcButton.FUNCTION_plusminus);
			bPound.setFunctionalities(CalcButton.FUNCTION_equals, CalcButton.FUNCTION_none);
			header.setText(null);
		}

		// A full repaint shows the new button labels and header text.
		repaint();
	}
	
	
	/**
	 * Set layout to current mode
	 * (This calls setMode(current mode) and is used for example
	 *  to force setting of correct layout when changing autoreset mode.)
	 */
	public void setMode() {
		// Re-runs the bindings for the stored mode, picking up changed settings such as the
		// alternative layout.
		setMode(currentMode);
	}
	
	
	/**
	 * Push a real value onto the calcStack, so the user can operate on it.
	 */
	public void pushReal(Real value) {
		// if current top is already a value, pop it
		if (!calcStack.isEmpty() && calcStack.peek().isValue()) {
			// A value on top is replaced, not stacked under the new one. Example: pressing pi
			// twice leaves one pi. The screen is repainted by the caller, not here.
			calcStack.pop();
		}
		// push value onto stack
		calcStack.push(value);
		// update screen
		updateCalcTextBox();
	}
	
	
	
	
	/***********************************
	 * private methods
	 ***********************************/
	
	/**
	 * private method to get corresponding CalcButton to keyCode
	 */
	private CalcButton keyCode2Button(int keyCode, boolean repeat) {
		// Key.keyCode2Key turns the platform key code into a Key constant. A code with no case
		// below leaves b null.
		CalcButton b = null;
		switch (Key.keyCode2Key(keyCode, this)) {
		case Key.KEY_0:		b = b0;			break;
		case Key.KEY_1:		b = b1;			break;
		case Key.KEY_2:		b = b2;			break;
		case Key.KEY_3:		b = b3;			break;
		case Key.KEY_4:		b = b4;			break;
		case Key.KEY_5:		b = b5;			break;
		case Key.KEY_6:		b = b6;			break;
		case Key.KEY_7:		b = b7;			break;
		case Key.KEY_8:		b = b8;			break;
		case Key.KEY_9:	b = b9;			break;
		case Key.KEY_STAR:	b = bStar;		break;
		case Key.KEY_POUND:	b = bPound;		break;
		case Key.KEY_UP:	b = bUp;		break;
		case Key.KEY_RIGHT:	b = bRight;		break;
		case Key.KEY_DOWN:	b = bDown;		break;
		case Key.KEY_LEFT:	b = bLeft;		break;
		case Key.KEY_FIRE:	b = bFire;		break;
		case Key.KEY_C:	b = bC;			break;
		case Key.KEY_SEND:	b = bSend;		break;
		case Key.KEY_BACK:	b = bBack;		break;
		case Key.KEY_SOFTLEFT:	b = bSoftLeft;	break;
		case Key.KEY_SOFTRIGHT:	b = bSoftRight;	break;
		}
		// A button is reported only if it has a function for this kind of press. Example: the down
		// key holds totriglog as its short function and none as its long one, so a repeat on it
		// yields null and is ignored.
		if (b != null && ((repeat && b.getLongFunctionality() == CalcButton.FUNCTION_none)
				       || (!repeat && b.getShortFunctionality() == CalcButton.FUNCTION_none)))
		{
			b = null;
		}
		return b;
	}
	
	/**
	 * returns assigned function to keyCode
	 */
	public int keyCode2Function(int keyCode, boolean repeat) {
		// Returns FUNCTION_none for unknown keys and for buttons that keyCode2Button filtered out.
		// Otherwise it returns the long function for a repeat and the short one for a release.
		CalcButton currButton = keyCode2Button(keyCode, repeat);
		if (currButton == null) {
			return CalcButton.FUNCTION_none;
		}
		return (repeat) ? currButton.getLongFunctionality() : currButton.getShortFunctionality();
	}

	
	/**
	 * Pushes a function onto the stack or executes some immediate function.
	 * This takes place when the corresponding button is released.
	 * This method gets the function assigned to the button.
	 */
	private void handleFunction(int function) {
		// Each case either changes the stack, the settings or the mode, or hands the function to
		// addFunctionToStack. After the switch, evaluation, the text box refresh and the autoreset
		// always follow.
		switch (function) {
		case CalcButton.FUNCTION_none:
			break;

			// 0-9
		case CalcButton.FUNCTION_0:
		// 0 and 1 are digits in every base, so they skip the base check. The character is '0' plus
		// function minus one, which gives the right digit only while each digit constant is one
		// more than its digit.
		case CalcButton.FUNCTION_1:
			addEditingNumber((char)('0' + (function-1)));
			break;
		case CalcButton.FUNCTION_2:
		case CalcButton.FUNCTION_3:
		case CalcButton.FUNCTION_4:
		case CalcButton.FUNCTION_5:
		case CalcButton.FUNCTION_6:
		case CalcButton.FUNCTION_7:
		case CalcButton.FUNCTION_8:
			// Digits 2 to 8 need a base above 2, and 9 needs a base above 8. Example: in base 2
			// pressing 5 is ignored, in base 8 pressing 9 is ignored, and in base 10 both are
			// taken.
			if (Settings.getCalcBase() > 2) {
				addEditingNumber((char)('0' + (function-1)));
			}
			break;
		case CalcButton.FUNCTION_9:
			if (Settings.getCalcBase() > 8){
				addEditingNumber((char)('0' + (function-1)));
			}
			break;

			// decimal point
		case CalcButton.FUNCTION_decimal:
			addEditingNumber('.');
			break;

			// equal sign/finish
		case CalcButton.FUNCTION_equals:
			calcStack.evaluateEqual();
			break;

		case CalcButton.FUNCTION_rightbracket:
			calcStack.evaluateRP();
			break;
			
			// exponent of a number being entered
		case CalcButton.FUNCTION_exp:
			// 'e' is appended only to a number still being typed. With a finished number, an
			// operator or nothing on top, the key does nothing.
			if (!calcStack.isEmpty() && calcStack.peek().getCalcType() == StackElement.EditingNumber) {
				calcStack.peek().addToValueString('e');
			}
			break;

			// +, -
		case CalcButton.FUNCTION_plusminus:
			// On an empty stack a minus starts a new negative number. While editing, the sign goes
			// into the text. A FinishedNumber is negated in place.
			if (calcStack.isEmpty()) {
				// The minus is pushed as text, which starts an editing number that the following
				// digits extend.
				calcStack.push("-");
			} else {
				StackElement top = calcStack.peek();
				if (top.getCalcType() == StackElement.EditingNumber) {
					addEditingNumber('-');
				} else if (top.getCalcType() == StackElement.FinishedNumber) {
					// The finished value is changed in place through neg, so no pop and push is
					// needed.
					top.getValue().neg();
				}
			}
			break;

		case CalcButton.FUNCTION_drg:
			// Cycles the angle unit, which toRadians and fromRadians read on every trig call. The
			// header then shows the new unit.
			Settings.nextDRG();
			header.setText(Settings.getDRGString());
			break;

		case CalcButton.FUNCTION_pi://PI
			// Goes through pushReal, so a value already on top is replaced by pi.
			pushReal(new Real(Real.PI));
			break;

		case CalcButton.FUNCTION_e://e
			pushReal(new Real(Real.E));
			break;

			// Memory 1
		case CalcButton.FUNCTION_m1r:
			// Recall pushes the stored memory through pushReal, which replaces a value on top.
			pushReal(new Real(Settings.getMemory(1)));
			break;
		case CalcButton.FUNCTION_m1s:
			// Store and add need a value on top. Otherwise the key is ignored and the memory keeps
			// its content.
			if (!calcStack.isEmpty() && calcStack.peek().isValue()) {
				Settings.setMemory(1, calcStack.peek().getValue());
				updateMemoryString();
			}
			break;
		case CalcButton.FUNCTION_m1p:
			if (!calcStack.isEmpty() && calcStack.peek().isValue()) {
				Settings.addMemory(1, calcStack.peek().getValue());
				updateMemoryString();
			}
			break;
		case CalcButton.FUNCTION_m1c:
			// Clearing a memory works whatever is on the stack, and the header summary is
			// refreshed.
			Settings.clearMemory(1);
			updateMemoryString();
			break;

			// Memory 2
		case CalcButton.FUNCTION_m2r:
			pushReal(new Real(Settings.getMemory(2)));
			break;
		case CalcButton.FUNCTION_m2s:
			if (!calcStack.isEmpty() && calcStack.peek().isValue()) {
				Settings.setMemory(2, calcStack.peek().getValue());
				updateMemoryString();
			}
			break;
		case CalcButton.FUNCTION_m2p:
			if (!calcStack.isEmpty() && calcStack.peek().isValue()) {
				Settings.addMemory(2, calcStack.peek().getValue());
				updateMemoryString();
			}
			break;
		case CalcButton.FUNCTION_m2c:
			Settings.clearMemory(2);
			updateMemoryString();
			break;

			// Memory 3
		case CalcButton.FUNCTION_m3r:
			pushReal(new Real(Settings.getMemory(3)));
			break;
		case CalcButton.FUNCTION_m3s:
			if (!calcStack.isEmpty() && calcStack.peek().isValue()) {
				Settings.setMemory(3, calcStack.peek().getValue());
				updateMemoryString();
			}
			break;
		case CalcButton.FUNCTION_m3p:
			if (!calcStack.isEmpty() && calcStack.peek().isValue()) {
				Settings.addMemory(3, calcStack.peek().getValue());
				updateMemoryString();
			}
			break;
		case CalcButton.FUNCTION_m3c:
			Settings.clearMemory(3);
			updateMemoryString();
			break;

			// Memory 4
		case CalcButton.FUNCTION_m4r:
			pushReal(new Real(Settings.getMemory(4)));
			break;
		case CalcButton.FUNCTION_m4s:
			if (!calcStack.isEmpty() && calcStack.peek().isValue()) {
				Settings.setMemory(4, calcStack.peek().getValue());
				updateMemoryString();
			}
			break;
		case CalcButton.FUNCTION_m4p:
			if (!calcStack.isEmpty() && calcStack.peek().isValue()) {
				Settings.addMemory(4, calcStack.peek().getValue());
				updateMemoryString();
			}
			break;
		case CalcButton.FUNCTION_m4c:
			Settings.clearMemory(4);
			updateMemoryString();
			break;

			// Memory 5
		case CalcButton.FUNCTION_m5r:
			// Memories 5 and 6 are handled the same way as 1 to 4.
			pushReal(new Real(Settings.getMemory(5)));
			break;
		case CalcButton.FUNCTION_m5s:
			if (!calcStack.isEmpty() && calcStack.peek().isValue()) {
				Settings.setMemory(5, calcStack.peek().getValue());
				updateMemoryString();
			}
			break;
		case CalcButton.FUNCTION_m5p:
			if (!calcStack.isEmpty() && calcStack.peek().isValue()) {
				Settings.addMemory(5, calcStack.peek().getValue());
				updateMemoryString();
			}
			break;
		case CalcButton.FUNCTION_m5c:
			Settings.clearMemory(5);
			updateMemoryString();
			break;

			// Memory 6
		case CalcButton.FUNCTION_m6r:
			pushReal(new Real(Settings.getMemory(6)));
			break;
		case CalcButton.FUNCTION_m6s:
			if (!calcStack.isEmpty() && calcStack.peek().isValue()) {
				Settings.setMemory(6, calcStack.peek().getValue());
				updateMemoryString();
			}
			break;
		case CalcButton.FUNCTION_m6p:
			if (!calcStack.isEmpty() && calcStack.peek().isValue()) {
				Settings.addMemory(6, calcStack.peek().getValue());
				updateMemoryString();
			}
			break;
		case CalcButton.FUNCTION_m6c:
			Settings.clearMemory(6);
			updateMemoryString();
			break;

			// clear/C
		case CalcButton.FUNCTION_clear:
			// Removes one character or one element, as described in clear().
			clear();
			break;

			// reset/C long
		case CalcButton.FUNCTION_allclear:
			// Empties the whole stack. The text box is refreshed after the switch like every other
			// function.
			calcStack.clear();
			break;

		case CalcButton.FUNCTION_toarith:
			setMode(CALC_MODE_Arithmetic);
			break;
		case CalcButton.FUNCTION_totriglog:
			setMode(CALC_MODE_TrigLog);
			break;
		case CalcButton.FUNCTION_tomem:
			setMode(CALC_MODE_Mem);
			break;

			// backspace
		case CalcButton.FUNCTION_pop:
			// Unlike clear, this drops the whole top element even while a number is being typed.
			// On an empty stack it returns to arithmetic mode, as clear does.
			if (calcStack.isEmpty()) {
				setMode(CALC_MODE_Arithmetic);
			} else {
				calcStack.pop();
			}
			break;

		case CalcButton.FUNCTION_switchxy:
			calcStack.switchOperands();
			break;
		case CalcButton.FUNCTION_percent:
			calcStack.evaluatePercent();
			break;

			// Menu
		case CalcButton.FUNCTION_menu:
			// The boolean is true except on Sony Ericsson and Motorola. The current full-screen
			// setting is passed along too.
			Menu.show(app, display, settings, this, (Key.getVendor() != Key.VENDOR_SONYERICSSON
					&& Key.getVendor() != Key.VENDOR_MOTOROLA), Settings.getFullScreen());
			break;

		case CalcButton.FUNCTION_toconvert:
			setMode(CALC_MODE_Convert);
			break;

			// inch <-> cm
		case CalcButton.FUNCTION_inch_to_cm:
			// Conversions rewrite the number on top of the stack. One direction multiplies by a
			// factor and the other divides by the same factor.
			calcStack.topMultiply(Constants.cmPerInch);
			break;
		case CalcButton.FUNCTION_cm_to_inch:
			calcStack.topDivide(Constants.cmPerInch);
			break;

			// foot <-> cm
		case CalcButton.FUNCTION_feet_to_cm:
			calcStack.topMultiply(Constants.cmPerFoot);
			break;
		case CalcButton.FUNCTION_cm_to_feet:
			calcStack.topDivide(Constants.cmPerFoot);
			break;

		case CalcButton.FUNCTION_mile_to_km:
			// The top is scaled only if popTillNumber succeeds. Multiplying by metres per mile
			// gives metres, and dividing the result of topMultiply by 1000 gives kilometres. The
			// reverse direction divides by metres per mile and multiplies by 1000.
			if (calcStack.popTillNumber())
				calcStack.topMultiply(Constants.mPerMile).div(1000);
			break;
		case CalcButton.FUNCTION_km_to_mile:
			if (calcStack.popTillNumber())
				calcStack.topDivide(Constants.mPerMile).mul(1000);
			break;

			// mph <-> km/h, the same factor as mile <-> km
		case CalcButton.FUNCTION_mph_to_kmh:
			if (calcStack.popTillNumber())
				calcStack.topMultiply(Constants.mPerMile).div(1000);
			break;
		case CalcButton.FUNCTION_kmh_to_mph:
			if (calcStack.popTillNumber())
				calcStack.topDivide(Constants.mPerMile).mul(1000);
			break;

			// m/s <-> km/h
		case CalcButton.FUNCTION_ms_to_kmh:
			// Plain factor conversions like this one call topMultiply or topDivide directly,
			// without popTillNumber first.
			calcStack.topMultiply(Constants.kmhPerMs);
			break;
		case CalcButton.FUNCTION_kmh_to_ms:
			calcStack.topDivide(Constants.kmhPerMs);
			break;

			// knot <-> km/h
		case CalcButton.FUNCTION_knot_to_kmh:
			calcStack.topMultiply(Constants.kmhPerKnot);
			break;
		case CalcButton.FUNCTION_kmh_to_knot:
			calcStack.topDivide(Constants.kmhPerKnot);
			break;

			// LB <-> KG
		case CalcButton.FUNCTION_lb_to_kg:
			calcStack.topMultiply(Constants.kgPerLb);
			break;
		case CalcButton.FUNCTION_kg_to_lb:
			calcStack.topDivide(Constants.kgPerLb);
			break;

			// US gallon <-> l
		case CalcButton.FUNCTION_usg_to_l:
			calcStack.topMultiply(Constants.lPerUSGallon);
			break;
		case CalcButton.FUNCTION_l_to_usg:
			calcStack.topDivide(Constants.lPerUSGallon);
			break;

		case CalcButton.FUNCTION_mpg_to_l100km:
			// Fuel consumption is not a plain factor, so the number is popped and a new value
			// computed by Constants is pushed in its place.
			if (calcStack.popTillNumber())
				calcStack.push(Constants.mpgToL100km(calcStack.pop().getValue()));
			break;
		case CalcButton.FUNCTION_l100km_to_mpg:
			if (calcStack.popTillNumber())
				calcStack.push(Constants.L100kmToMpg(calcStack.pop().getValue()));
			break;

		case CalcButton.FUNCTION_hp_to_kw:
			// Watts per horsepower, divided by 1000, gives kilowatts. The reverse multiplies by
			// 1000 after dividing.
			if (calcStack.popTillNumber())
				calcStack.topMultiply(Constants.wPerHp).div(1000);
			break;
		case CalcButton.FUNCTION_kw_to_hp:
			if (calcStack.popTillNumber())
				calcStack.topDivide(Constants.wPerHp).mul(1000);
			break;

		case CalcButton.FUNCTION_kcal_to_kj:
			// Joules per kcal, divided by 1000, gives kilojoules.
			if (calcStack.popTillNumber())
				calcStack.topMultiply(Constants.jPerKcal).div(1000);
			break;
		case CalcButton.FUNCTION_kj_to_kcal:
			if (calcStack.popTillNumber())
				calcStack.topDivide(Constants.jPerKcal).mul(1000);
			break;

		case CalcButton.FUNCTION_f_to_c:
			// Temperature needs an offset as well as a factor, so the value is popped and the
			// result from Constants is pushed.
			if (calcStack.popTillNumber())
				calcStack.push(Constants.fToC(calcStack.pop().getValue()));
			break;
		case CalcButton.FUNCTION_c_to_f:
			if (calcStack.popTillNumber())
				calcStack.push(Constants.cToF(calcStack.pop().getValue()));
			break;

		case CalcButton.FUNCTION_kwh_to_mj:
			calcStack.topMultiply(Constants.mjPerKwh);
			break;
		case CalcButton.FUNCTION_mj_to_kwh:
			calcStack.topDivide(Constants.mjPerKwh);
			break;

			// hex digits A-F
		case CalcButton.FUNCTION_hexa:
			// Each hex digit needs a base above its value. A, worth 10, needs base 11 or more, and
			// F, worth 15, needs base 16. In base 10 all six keys are ignored.
			if (Settings.getCalcBase() > 10) {
				addEditingNumber('A');
			}
			break;
		case CalcButton.FUNCTION_hexb:
			if (Settings.getCalcBase() > 11) {
				addEditingNumber('B');
			}
			break;
		case CalcButton.FUNCTION_hexc:
			if (Settings.getCalcBase() > 12) {
				addEditingNumber('C');
			}
			break;
		case CalcButton.FUNCTION_hexd:
			if (Settings.getCalcBase() > 13) {
				addEditingNumber('D');
			}
			break;
		case CalcButton.FUNCTION_hexe:
			if (Settings.getCalcBase() > 14) {
				addEditingNumber('E');
			}
			break;
		case CalcButton.FUNCTION_hexf:
			if (Settings.getCalcBase() > 15) {
				addEditingNumber('F');
			}
			break;

		case CalcButton.FUNCTION_bin:
			// Numbers still being typed are made finished first, then the base is set and the
			// header cleared. The same order applies for dec and hex.
			calcStack.makeAllFinished();
			Settings.setCalcBase(2);
			header.setText(null);
			break;
		case CalcButton.FUNCTION_dec:
			calcStack.makeAllFinished();
			Settings.setCalcBase(10);
			header.setText(null);
			break;
		case CalcButton.FUNCTION_hex:
			calcStack.makeAllFinished();
			Settings.setCalcBase(16);
			header.setText(null);
			break;
		case CalcButton.FUNCTION_tohex:
			setMode(CALC_MODE_HexBin);
			break;
		case CalcButton.FUNCTION_fse:
			// Steps the local number format, applies it to the text box, shows the angle unit in
			// the header and finishes every number being typed.
			Settings.nextLocalFSE();
			calcTextBox.setNumberFormat(Settings.getLocalNFSE());
			header.setText(Settings.getDRGString());
			calcStack.makeAllFinished();
			break;
		case CalcButton.FUNCTION_toconvert2:
			setMode(CALC_MODE_Convert2);
			break;
			
		default: // take this as real function (i.e. math.xyz)
			// Any other function goes to addFunctionToStack, which sorts it by priority.
			addFunctionToStack(function);
		}
		
		// Runs after every function, even FUNCTION_none, so the stack is reduced as far as it can
		// be before the display updates.
		calcStack.evaluate();
		
		updateCalcTextBox();
		
		// autoreset mode
		if (currentMode != CALC_MODE_Arithmetic && Settings.getAutoReturnToArithmetic()
				&& function != CalcButton.FUNCTION_toarith && function != CalcButton.FUNCTION_tomem
				&& function != CalcButton.FUNCTION_totriglog && function != CalcButton.FUNCTION_toconvert
				&& function != CalcButton.FUNCTION_toconvert2 && function != CalcButton.FUNCTION_tohex
				&& function != CalcButton.FUNCTION_drg && function != CalcButton.FUNCTION_fse
				&& function != CalcButton.FUNCTION_bin && function != CalcButton.FUNCTION_dec
				&& function != CalcButton.FUNCTION_hex)
		{
			// With autoreset on, any function other than a mode switch, an angle unit, format or
			// base change returns the keypad to arithmetic. Example: one sin press in TrigLog mode
			// leaves the digit layout active again.
			setMode(CALC_MODE_Arithmetic);
		}

	}
	
	
	/**
	 * add a char c which is part of a number
	 */
	private void addEditingNumber(char ch) {
		// A number being typed is extended by the character.
		if (!calcStack.isEmpty() && calcStack.peek().getCalcType() == StackElement.EditingNumber) {
			calcStack.peek().addToValueString(ch);
		} else {
			// A finished number on top is replaced by the new entry. Example: with a finished 3 on
			// top, pressing 5 leaves 5. With 3 and + on the stack, pressing 5 pushes a new "5"
			// above the operator.
			if (!calcStack.isEmpty() && calcStack.peek().getCalcType() == StackElement.FinishedNumber) {
				calcStack.pop();
			}
			calcStack.push(String.valueOf(ch));
		}
	}
	
	
	/**
	 * adds a function or operator to the stack
	 */
	private void addFunctionToStack(int function) {
		// Priority 5 functions act at once, priority 4 is the left bracket, and everything else
		// goes through the operator branch.
		int prio = getFunctionPrio(function);
		
		if (prio == 5) {
			// direct function, calculate immediately
			if (calcStack.popTillNumber()) {
				StackElement top = calcStack.pop();
				calcStack.push(calculateDirectFunction(top.getValue(), function));
			}
		}
		else if (prio == 4) {
			// bracket, push it, but ensure, that there is no value below
			if (calcStack.isEmpty() || !calcStack.peek().isValue()) {
				// A bracket is pushed only when no value is on top. Example: after 3, a left
				// bracket is ignored.
				calcStack.push(StackElement.LeftParanthesis);
			}
		} else {
			// operator, we want the operands on the stack below
			if (calcStack.popTillNumber()) {
				// Priority 0 functions also end up here. popTillNumber still runs for them, but
				// the switch pushes nothing.
				switch (function) {
				case CalcButton.FUNCTION_plus:
					calcStack.push(StackElement.CalcAddition);
					break;
				case CalcButton.FUNCTION_pow:
					calcStack.push(StackElement.CalcRaised);
					break;
				case CalcButton.FUNCTION_minus:
					calcStack.push(StackElement.CalcSubtraction);
					break;
				case CalcButton.FUNCTION_times:
					calcStack.push(StackElement.CalcMultiplication);
					break;
				case CalcButton.FUNCTION_div:
					calcStack.push(StackElement.CalcDivision);
					break;
				}
			}
		}
	}
	

	/**
	 * returns the priority of a function/operator on the calculation stack,
	 * 5 for direct functions,
	 * 0, if it is not a function or operator
	 */
	private int getFunctionPrio(int function) {
		// This class only tells apart 5, 4 and the rest. Among the rest, 1 is for add and
		// subtract, 2 for multiply and divide, and 3 for power.
		switch (function) {
		// direct functions, have highest importance
		case CalcButton.FUNCTION_sqrt:
		case CalcButton.FUNCTION_sqr:
		case CalcButton.FUNCTION_inv:
		case CalcButton.FUNCTION_sin:
		case CalcButton.FUNCTION_asin:
		case CalcButton.FUNCTION_cos:
		case CalcButton.FUNCTION_acos:
		case CalcButton.FUNCTION_tan:
		case CalcButton.FUNCTION_atan:
		case CalcButton.FUNCTION_sinh:
		case CalcButton.FUNCTION_asinh:
		case CalcButton.FUNCTION_cosh:
		case CalcButton.FUNCTION_acosh:
		case CalcButton.FUNCTION_tanh:
		case CalcButton.FUNCTION_atanh:
		case CalcButton.FUNCTION_fac:
		case CalcButton.FUNCTION_e_pow:
		case CalcButton.FUNCTION_ln:
		case CalcButton.FUNCTION_10_pow:
		case CalcButton.FUNCTION_log:
			return 5;
		case CalcButton.FUNCTION_plus:
		case CalcButton.FUNCTION_minus:
			return 1;
		case CalcButton.FUNCTION_pow:
			return 3;
		case CalcButton.FUNCTION_leftbracket:
			return 4;
		case CalcButton.FUNCTION_times:
		case CalcButton.FUNCTION_div:
			return 2;
		default:
			return 0;
		}
	}
	
	
	
	/**
	 * calculates the result of a (direct) function (like sin, log, etc.)
	 * directly (i.e. without pushing an operator onto the stack)
	 * The result is written to <code>value</code> and <code>value</code> is returned.
	 * 
	 * Degree/Gradian/Radian mode is taken into account.
	 * 
	 * @param value
	 * @param function
	 * @return the value of <code>func(value)</code>
	 */
	private Real calculateDirectFunction(Real value, int function) {
		// Every case changes value itself and returns that same object, because fromRadians also
		// returns its argument. The caller pushes the changed Real.
		switch (function) {
		case CalcButton.FUNCTION_sqrt:
			value.sqrt();
			return value;
		case CalcButton.FUNCTION_sqr:
			value.sqr();
			return value;
		case CalcButton.FUNCTION_inv:
			// 1/value is built in a new Real and then assigned back, so that value ends up holding
			// the result.
			Real nv = new Real(1);
			nv.div(value);
			value.assign(nv);
			return value;
		case CalcButton.FUNCTION_sin:
			// The forward trig and hyperbolic functions convert their argument from the current
			// angle unit through toRadians before applying the function. The inverse functions
			// convert their result back through fromRadians.
			toRadians(value).sin();
			return value;
		case CalcButton.FUNCTION_asin:
			value.asin();
			return fromRadians(value);
		case CalcButton.FUNCTION_cos:
			toRadians(value).cos();
			return value;
		case CalcButton.FUNCTION_acos:
			value.acos();
			return fromRadians(value);
		case CalcButton.FUNCTION_tan:
			toRadians(value).tan();
			return value;
		case CalcButton.FUNCTION_atan:
			value.atan();
			return fromRadians(value);
		case CalcButton.FUNCTION_sinh:
			toRadians(value).sinh();
			return value;
		case CalcButton.FUNCTION_asinh:
			value.asinh();
			return fromRadians(value);
		case CalcButton.FUNCTION_cosh:
			toRadians(value).cosh();
			return value;
		case CalcButton.FUNCTION_acosh:
			value.acosh();
			return fromRadians(value);
		case CalcButton.FUNCTION_tanh:
			toRadians(value).tanh();
			return value;
		case CalcButton.FUNCTION_atanh:
			value.atanh();
			return fromRadians(value);
		case CalcButton.FUNCTION_fac:
			value.fact();
			return value;
		case CalcButton.FUNCTION_e_pow:
			value.exp();
			return value;
		case CalcButton.FUNCTION_ln:
			value.ln();
			return value;
		case CalcButton.FUNCTION_10_pow:
			value.exp10();
			return value;
		case CalcButton.FUNCTION_log:
			value.log10();
			return value;
		}
		// An unknown function leaves value unchanged.
		return value;
	}


	/**
	 * use Gradians/Degree/Radians depending on settings
	 */
	private Real toRadians(Real val) {
		// Degrees scale by π/180 and gradians by π/200. Any other unit leaves the value unchanged.
		// Example: 90 in degrees becomes π/2.
		if (Settings.getDRG() == Settings.DRG_DEG) {
			// The value is changed in place and returned, so calls can chain. Example: 180 in
			// degrees becomes π, and 200 in gradians also becomes π.
			val.mul(Real.PI);
			val.div(180);
		}
		else if (Settings.getDRG() == Settings.DRG_GRA) {
			val.mul(Real.PI);
			val.div(200);
		}
		return val;
	}
	

	/**
	 * convert to Gradians/Degree/Radians depending on settings
	 */
	private Real fromRadians(Real val) {
		// This is the reverse of toRadians. Example: π/2 in degrees becomes 90.
		if (Settings.getDRG() == Settings.DRG_DEG) {
			// Example: π becomes 200 in gradians. In radians the value is returned unchanged.
			val.mul(180);
			val.div(Real.PI);
		}
		else if (Settings.getDRG() == Settings.DRG_GRA) {
			val.mul(200);
			val.div(Real.PI);
		}
		return val;
	}

	
	/**
	 * equals command called
	 */
	public void equals() {
		// handleFunction repaints only when it changes the mode, so the command path repaints
		// here.
		handleFunction(CalcButton.FUNCTION_equals);
		repaint();
	}

	/**
	 * Update memory region of display
	 */
	private void updateMemoryString() {
		// The header shows a short summary of the memories and is repainted at once.
		header.setText(Settings.getMemoryStringShort());
		repaint();
	}
	

	/**
	 * Update textbox of display
	 */
	private void updateCalcTextBox() {
		// With stack display on, the whole stack goes to the text box; otherwise only the top
		// element does.
		if (Settings.getDoDisplayStack()) {
			calcTextBox.setContent(calcStack);
		} else {
			calcTextBox.setContent(calcStack.peek());
		}
	}


	
	/********************************************************************************
	 * Part II: Methods around KeyCodes and their translation to functions/operators
	 ********************************************************************************/
		
	/**
	 * Handle presses of mobile keys by repainting corresponding button
	 * @param keyCode
	 */
	public void keyPressed(int keyCode) {
		// Only the button's own area is repainted. serviceRepaints forces that out at once, so the
		// pressed look appears before the release.
		CalcButton currButton = keyCode2Button(keyCode, false);
		// Reset on every press, so each new hold can fire its long function once.
		buttonRepeat = false;
		if (currButton != null) {
			currButton.setIsPressed(true);
			repaint(currButton.getLeft(), currButton.getTop(), currButton.getWidth(), currButton.getHeight());
			serviceRepaints();
		}
	}
	
	
	/**
	 * handle release of mobile keys by repainting corresponding button,
	 * the operation assigned to key is handled also (by handleFunction).
	 *
	 * @param keyCode key that was released
	 */
	public void keyReleased(int keyCode) {
		CalcButton currButton = keyCode2Button(keyCode, false);
		if (currButton != null) {
			currButton.setIsPressed(false);
			// If the key was held long enough to repeat, its long function already ran and the
			// short one is skipped.
			if (!buttonRepeat) {
				handleFunction(keyCode2Function(keyCode, false));
			}
			// A full repaint follows, since the function may have changed the header, the mode or
			// the text box.
			repaint();
		}
	}

	
	/**
	 * handle repeat of mobile keys by repainting corresponding button,
	 * the operation assigned to key is handled also (by handleFunction).
	 *
	 * @param keyCode key that was repeated
	 */
	public void keyRepeated(int keyCode) {
		// Looks up the button with its long function. A button without one yields null, and the
		// repeat is ignored.
		CalcButton currButton = keyCode2Button(keyCode, true);
		if (currButton != null) {
			// Later repeats in the same hold do nothing, because buttonRepeat stays true until the
			// next press.
			if (!buttonRepeat) {
				buttonRepeat = true;
				handleFunction(keyCode2Function(keyCode, true));
				// The button is told about the repeat and Settings.markRepeat gets the display,
				// before the screen is repainted and flushed.
				currButton.repeatPressed();
				Settings.markRepeat(display);
				repaint();
				serviceRepaints();
			}
		}
	}
	

	
	/**
	 * LCDUI method, called to (re)paint screen.
	 */
	public void paint(Graphics g) {
		// The background fills the whole canvas, so nothing from earlier frames shows through.
		g.setColor(COLOR_BACKGROUND);
		g.fillRect(0, 0, width, height);
		
		header.paint(g);
		
		calcTextBox.paint(g);
		
		// only draw in full screen mode
		if (Settings.getFullScreen()) {
			// The menu bar is drawn only in full screen, where the soft keys have no LCDUI command
			// labels.
			menuList.paint(g);
		}

		// number buttons
		b1.paint(g);
		// Only the twelve keypad buttons are drawn; the other buttons have no on-screen area.
		b2.paint(g);
		b3.paint(g);
		b4.paint(g);
		b5.paint(g);
		b6.paint(g);
		b7.paint(g);
		b8.paint(g);
		b9.paint(g);
		bStar.paint(g);
		b0.paint(g);
		bPound.paint(g);

	}
	
	
	
	protected void sizeChanged(int w, int h) {
		// The arguments are ignored; getWidth and getHeight are read instead. Real r does the
		// integer divisions through assign, div and toInteger.
		Real r = new Real();
		width = getWidth();
		height = getHeight();
		
		// The header is sized first because its height is the top of the text box.
		header.updateSize(width, height);
		
		int localTop = header.getHeight();
		calcTextBox.updateSize(localTop, width);
		menuList.updateSize(width, height);
		localTop += calcTextBox.getHeight();
		
		int localHeight;
		// leave space for menu rectangle in full screen mode
		if (Settings.getFullScreen()) {
			// The menu bar's height is kept free only in full screen, matching the condition in
			// paint.
			localHeight = height - localTop - menuList.getHeight();
		} else {
			localHeight = height - localTop;
		}
		
		// Four rows share the height, with 1-pixel gaps and a 2-pixel top margin. Example: a
		// localHeight of 199 gives (199 - 7) / 4 = 48, so the rows take 2 + 4 × 48 + 3 = 197
		// pixels.
		buttonHeight = r.assign(localHeight - 7).div(4).toInteger();
		
		// Three columns with 1-pixel gaps. Example: a width of 178 gives (178 - 4) / 3 = 58 and a
		// localLeft of (178 - 174) / 2 = 2, so the columns start at 2, 61 and 120 and the last one
		// ends at 178.
		buttonWidth = r.assign(width - 4).div(3).toInteger();
		int localLeft = r.assign(width - buttonWidth * 3).div(2).toInteger(); // center buttons horizontally
		
		// A 2-pixel gap separates the text box from the first row.
		localTop += 2;

		b1.setPosSize(localLeft, localTop, buttonWidth, buttonHeight);
		b2.setPosSize(localLeft + 1 +      buttonWidth, localTop, buttonWidth, buttonHeight);
		b3.setPosSize(localLeft + 2 + 2  * buttonWidth, localTop, buttonWidth, buttonHeight);
		
		// Each following row starts one button height plus a 1-pixel gap lower.
		localTop += buttonHeight+1;
		
		b4.setPosSize(localLeft,
					  localTop, buttonWidth, buttonHeight);
		b5.setPosSize(localLeft + 1 +      buttonWidth, localTop, buttonWidth, buttonHeight);
		b6.setPosSize(localLeft + 2 + 2  * buttonWidth, localTop, buttonWidth, buttonHeight);

		localTop += buttonHeight+1;

		b7.setPosSize(localLeft,
					  localTop, buttonWidth, buttonHeight);
		b8.setPosSize(localLeft + 1 +      buttonWidth, localTop, buttonWidth, buttonHeight);
		b9.setPosSize(localLeft + 2 + 2  * buttonWidth, localTop, buttonWidth, buttonHeight);
		
		localTop += buttonHeight+1;

		bStar.setPosSize(localLeft,
					  localTop, buttonWidth, buttonHeight);
		// The bottom row holds star, 0 and pound, in the phone keypad order.
		b0.setPosSize(localLeft + 1 +      buttonWidth, localTop, buttonWidth, buttonHeight);
		bPound.setPosSize(localLeft + 2 + 2  * buttonWidth, localTop, buttonWidth, buttonHeight);
	}
}
