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
	public static final int CALC_MODE_TrigLog			= 2;
	public static final int CALC_MODE_Mem				= 3;
	public static final int CALC_MODE_Convert			= 4;
	public static final int CALC_MODE_Convert2 			= 5;
	public static final int CALC_MODE_HexBin 			= 6;
	
	
	public static final int COLOR_BACKGROUND			= 0xe8e8f0;

	
	/***********************************
	 * member variables
	 ***********************************/
	private static Display			display;
	private static Settings			settings;
	
	private int width;
	private int height;
	
	private int buttonWidth;
	private int buttonHeight;
	
	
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
	private CalcButton bC;
	private CalcButton bBack;
	private CalcButton bUp;
	private CalcButton bDown;
	private CalcButton bLeft;
	private CalcButton bRight;
	private CalcButton bFire;
	private CalcButton bSoftLeft;
	private CalcButton bSoftRight;
	private CalcButton bSend;
	
	private int currentMode;
	
	private boolean buttonRepeat;
	
	private CalcStack calcStack;
	
	private static DraveLix_2 app;
	
	private Header header;
	private CalcTextBox calcTextBox;
	private MenuList menuList;
	
	
	/***********************************
	 * Constructor/Destructor
	 ***********************************/
	public DashBoard(DraveLix_2 app, Display display, Settings settings) {
		DashBoard.app = app;
		DashBoard.display = display;
		DashBoard.settings = settings;
		
		calcStack = new CalcStack();
		
		header = new Header();
		
		calcTextBox = new CalcTextBox(header.getHeight(), getWidth());
		

		switch (Key.getVendor()) {
		case 2:
			menuList = new MenuList("=", "Menu");
			break;
		case 4:
			menuList = new MenuList("Clear", "Menu");
			break;
		default:
			menuList = new MenuList("Menu", "Clear");
		}

		b1		= new CalcButton(1);
		b2		= new CalcButton(2);
		b3		= new CalcButton(3);
		b4		= new CalcButton(4);
		b5		= new CalcButton(5);
		b6		= new CalcButton(6);
		b7		= new CalcButton(7);
		b8		= new CalcButton(8);
		b9		= new CalcButton(9);
		bStar	= new CalcButton(10);
		b0		= new CalcButton(0);
		bPound	= new CalcButton(11);

		
		bC			= new CalcButton(12);
		bC.setFunctionalities(69, 70);
		bBack		= new CalcButton(13);
		bBack.setFunctionalities(74, 0);
		
		bUp		= new CalcButton(15);
		bUp.setFunctionalities(73, 0);
		bDown		= new CalcButton(17);
		bDown.setFunctionalities(72, 0);
		bLeft		= new CalcButton(14);
		bLeft.setFunctionalities(118, 0);
		bRight	= new CalcButton(16);
		bRight.setFunctionalities(82, 0);
		
		bFire		= new CalcButton(18);
		bFire.setFunctionalities(71, 0);
		
		bSoftLeft	= new CalcButton(19);
		bSoftRight	= new CalcButton(20);
		
		bSend = new CalcButton(21);
		bSend.setFunctionalities(12, 0);
		

		// maximize screen if necessary
		setFullScreenMode(Settings.getFullScreen());
		
		// do layout
		sizeChanged(0, 0);
		
		// setMode is called last because it assigns the number-key functionalities and sets the
		// header text on the header created above.
		setMode(CALC_MODE_Arithmetic);
	}

	
	/**
	 * Sets the number format (NORM/FIX/SCI/ENG).
	 * @param numberFormat
	 */
	public void setNumberFormat(byte numberFormat) {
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
		if (calcStack.isEmpty()) {
			setMode(CALC_MODE_Arithmetic);
		} else {
			StackElement top = calcStack.peek();
			// Calc type 1 is a number still being edited. Its last character is removed, and the
			// element is dropped only once nothing is left of it. Any other top element is popped
			// whole.
			if (top.getCalcType() == 1) {
				// This assumes the value string is non-empty while the element is being edited. An
				// empty string would throw here.
				top.setValueString(top.getValueString().substring(0, top.getValueString().length()-1));
				if (top.isEditingNumberEmpty()) {
					calcStack.pop();
				}
			} else {
				calcStack.pop();
			}
		}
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
			switch (Key.getVendor()) {
			case 2:
				bSoftLeft.setFunctionalities(12, 0);
				bSoftRight.setFunctionalities(77, 0);
				break;
			case 4:
				bSoftLeft.setFunctionalities(69, 70);
				bSoftRight.setFunctionalities(77, 0);
				break;
			default:
				bSoftLeft.setFunctionalities(77, 0);
				bSoftRight.setFunctionalities(69, 70);
				bFire.setFunctionalities(71, 0);
			}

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
			bSoftLeft.setFunctionalities(0, 0);
			bSoftRight.setFunctionalities(0, 0);
			// The equals command is only added for vendors other than 3 and 5. The clear command
			// is only added for vendors other than 2.
			if (Key.getVendor() != 3 && Key.getVendor() != 5) {
				addCommand(app.commandEquals);
			}
			addCommand(app.commandExit);
			addCommand(app.commandToArith);
			addCommand(app.commandToTrigLog);
			addCommand(app.commandToMem);
			addCommand(app.commandToConvert);
			addCommand(app.commandToHexBin);
			addCommand(app.commandConstants);
			addCommand(app.commandSettings);
			addCommand(app.commandHelp);
			if (Key.getVendor() != 2) {
				addCommand(app.commandClear);
			}
		}

		// Commands are added or removed before the canvas switches mode, so the soft-key buttons
		// and the command set match when the new mode takes effect.
		super.setFullScreenMode(fullscreen);
	}
	
	
	/**
	 * Set layout to the given mode.
	 */
	public void setMode(int mode) {
		currentMode = mode;
		
		// The right key is reset on every mode change because Convert mode rebinds it to function
		// 120 (switch to Convert2).
		bRight.setFunctionalities(82, 0);
		
		if (mode == CALC_MODE_Arithmetic) {
			if (Settings.getUseAlternativeLayout()) {
				b1.setFunctionalities(2, 15);
				b2.setFunctionalities(3, 18);
				b3.setFunctionalities(4, 21);
				b4.setFunctionalities(5, 24);
				b5.setFunctionalities(6, 14);
				b6.setFunctionalities(7, 13);
				b7.setFunctionalities(8, 16);
				b8.setFunctionalities(9, 17);
				b9.setFunctionalities(10, 19);
				bStar.setFunctionalities(11, 22);
				b0.setFunctionalities(1, 23);
				bPound.setFunctionalities(12, 20);
			} else {
				b1.setFunctionalities(2, 13);
				b2.setFunctionalities(3, 14);
				b3.setFunctionalities(4, 15);
				b4.setFunctionalities(5, 16);
				b5.setFunctionalities(6, 17);
				b6.setFunctionalities(7, 18);
				b7.setFunctionalities(8, 19);
				b8.setFunctionalities(9, 20);
				b9.setFunctionalities(10, 21);
				bStar.setFunctionalities(11, 22);
				b0.setFunctionalities(1, 23);
				bPound.setFunctionalities(12, 24);
			}
			header.setText(null);
		}
		else if (mode == CALC_MODE_TrigLog) {
			b1.setFunctionalities(25, 26);
			b2.setFunctionalities(27, 28);
			b3.setFunctionalities(29, 30);
			b4.setFunctionalities(31, 32);
			b5.setFunctionalities(33, 34);
			b6.setFunctionalities(35, 36);
			b7.setFunctionalities(37, 119);
			b8.setFunctionalities(38, 0);
			b9.setFunctionalities(39, 75);
			bStar.setFunctionalities(40, 41);
			b0.setFunctionalities(42, 76);
			bPound.setFunctionalities(43, 44);
			header.setText(Settings.getDRGString());
		}
		else if (mode == CALC_MODE_Mem) {
			b1.setFunctionalities(45, 0);
			b2.setFunctionalities(46, 0);
			b3.setFunctionalities(47, 48);
			b4.setFunctionalities(49, 0);
			b5.setFunctionalities(50, 0);
			b6.setFunctionalities(51, 52);
			b7.setFunctionalities(53, 0);
			b8.setFunctionalities(54, 0);
			b9.setFunctionalities(55, 56);
			bStar.setFunctionalities(57, 0);
			b0.setFunctionalities(58, 0);
			bPound.setFunctionalities(59, 60);
			updateMemoryString();
		}
		else if (mode == CALC_MODE_Convert) {
			b1.setFunctionalities(83, 84);
			b2.setFunctionalities(85, 86);
			b3.setFunctionalities(87, 88);
			b4.setFunctionalities(89, 90);
			b5.setFunctionalities(91, 92);
			b6.setFunctionalities(93, 94);
			b7.setFunctionalities(97, 98);
			b8.setFunctionalities(95, 96);
			b9.setFunctionalities(99, 100);
			bStar.setFunctionalities(101, 102);
			b0.setFunctionalities(103, 104);
			bPound.setFunctionalities(105, 106);
			bRight.setFunctionalities(120, 0);
			header.setText("Conversions");
		}
		else if (mode == CALC_MODE_Convert2) {
			// Convert2 only rebinds b0. The other keys keep the Convert bindings, and the header
			// keeps its text, because Convert2 is reached only through bRight in Convert mode.
			b0.setFunctionalities(107, 108);
		}
		else if (mode == CALC_MODE_HexBin) {
			b1.setFunctionalities(2, 109);
			b2.setFunctionalities(3, 110);
			b3.setFunctionalities(4, 111);
			b4.setFunctionalities(5, 112);
			b5.setFunctionalities(6, 113);
			b6.setFunctionalities(7, 114);
			b7.setFunctionalities(8, 115);
			b8.setFunctionalities(9, 116);
			b9.setFunctionalities(10, 117);
			bStar.setFunctionalities(11, 22);
			b0.setFunctionalities(1, 23);
			bPound.setFunctionalities(12, 0);
			header.setText(null);
		}

		repaint();
	}
	
	
	/**
	 * Set layout to current mode
	 * (This calls setMode(current mode) and is used for example
	 *  to force setting of correct layout when changing autoreset mode.)
	 */
	public void setMode() {
		setMode(currentMode);
	}
	
	
	/**
	 * Push a real value onto the calcStack, so the user can operate on it.
	 */
	public void pushReal(Real value) {
		// if current top is already a value, pop it
		if (!calcStack.isEmpty() && calcStack.peek().isValue()) {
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
		CalcButton b = null;
		switch (Key.keyCode2Key(keyCode, this)) {
		case 1:		b = b0;			break;
		case 2:		b = b1;			break;
		case 3:		b = b2;			break;
		case 4:		b = b3;			break;
		case 5:		b = b4;			break;
		case 6:		b = b5;			break;
		case 7:		b = b6;			break;
		case 8:		b = b7;			break;
		case 9:		b = b8;			break;
		case 10:	b = b9;			break;
		case 11:	b = bStar;		break;
		case 12:	b = bPound;		break;
		case 13:	b = bUp;		break;
		case 14:	b = bRight;		break;
		case 15:	b = bDown;		break;
		case 16:	b = bLeft;		break;
		case 17:	b = bFire;		break;
		case 18:	b = bC;			break;
		case 19:	b = bSend;		break;
		case 20:	b = bBack;		break;
		case 21:	b = bSoftLeft;	break;
		case 22:	b = bSoftRight;	break;
		}
		// A button with no functionality for this press type (0) is treated as no button. This way
		// unassigned keys neither highlight nor trigger anything.
		if (b != null && ((repeat && b.getLongFunctionality() == 0)
				       || (!repeat && b.getShortFunctionality() == 0)))
		{
			b = null;
		}
		return b;
	}
	
	/**
	 * returns assigned function to keyCode
	 */
	public int keyCode2Function(int keyCode, boolean repeat) {
		CalcButton currButton = keyCode2Button(keyCode, repeat);
		if (currButton == null) {
			return 0;
		}
		return (repeat) ? currButton.getLongFunctionality() : currButton.getShortFunctionality();
	}

	
	/**
	 * Pushes a function onto the stack or executes some immediate function.
	 * This takes place when the corresponding button is released.
	 * This method gets the function assigned to the button.
	 */
	private void handleFunction(int function) {
		switch (function) {
		case 0:
			break;

			// 0-9
		case 1:
		case 2:
			addEditingNumber((char)('0' + (function-1)));
			break;
		case 3:
		case 4:
		case 5:
		case 6:
		case 7:
		case 8:
		case 9:
			// Digits 2–8 are accepted only in bases above 2, and 9 only in bases above 8. Digits
			// outside the current base are silently ignored.
			if (Settings.getCalcBase() > 2) {
				addEditingNumber((char)('0' + (function-1)));
			}
			break;
		case 10:
			if (Settings.getCalcBase() > 8){
				addEditingNumber((char)('0' + (function-1)));
			}
			break;

			// decimal point
		case 11:
			addEditingNumber('.');
			break;

			// equal sign/finish
		case 12:
			calcStack.evaluateEqual();
			break;

		case 20:
			calcStack.evaluateRP();
			break;
			
			// exponent of a number being entered
		case 22:
			// An exponent marker is only appended to a number that is still being edited.
			// Otherwise the function does nothing.
			if (!calcStack.isEmpty() && calcStack.peek().getCalcType() == 1) {
				calcStack.peek().addToValueString('e');
			}
			break;

			// +, -
		case 23:
			// On an empty stack a minus starts a new negative number. While editing, the sign goes
			// into the text. A finished value (type 2) is negated in place.
			if (calcStack.isEmpty()) {
				calcStack.push("-");
			} else {
				StackElement top = calcStack.peek();
				if (top.getCalcType() == 1) {
					addEditingNumber('-');
				} else if (top.getCalcType() == 2) {
					top.getValue().neg();
				}
			}
			break;

		case 37:
			Settings.nextDRG();
			header.setText(Settings.getDRGString());
			break;

		case 38://PI
			pushReal(new Real(Real.PI));
			break;

		case 42://e
			pushReal(new Real(Real.E));
			break;

			// Memory 1
		case 45:
			pushReal(new Real(Settings.getMemory(1)));
			break;
		case 46:
			if (!calcStack.isEmpty() && calcStack.peek().isValue()) {
				Settings.setMemory(1, calcStack.peek().getValue());
				updateMemoryString();
			}
			break;
		case 47:
			if (!calcStack.isEmpty() && calcStack.peek().isValue()) {
				Settings.addMemory(1, calcStack.peek().getValue());
				updateMemoryString();
			}
			break;
		case 48:
			Settings.clearMemory(1);
			updateMemoryString();
			break;

			// Memory 2
		case 49:
			pushReal(new Real(Settings.getMemory(2)));
			break;
		case 50:
			if (!calcStack.isEmpty() && calcStack.peek().isValue()) {
				Settings.setMemory(2, calcStack.peek().getValue());
				updateMemoryString();
			}
			break;
		case 51:
			if (!calcStack.isEmpty() && calcStack.peek().isValue()) {
				Settings.addMemory(2, calcStack.peek().getValue());
				updateMemoryString();
			}
			break;
		case 52:
			Settings.clearMemory(2);
			updateMemoryString();
			break;

			// Memory 3
		case 53:
			pushReal(new Real(Settings.getMemory(3)));
			break;
		case 54:
			if (!calcStack.isEmpty() && calcStack.peek().isValue()) {
				Settings.setMemory(3, calcStack.peek().getValue());
				updateMemoryString();
			}
			break;
		case 55:
			if (!calcStack.isEmpty() && calcStack.peek().isValue()) {
				Settings.addMemory(3, calcStack.peek().getValue());
				updateMemoryString();
			}
			break;
		case 56:
			Settings.clearMemory(3);
			updateMemoryString();
			break;

			// Memory 4
		case 57:
			pushReal(new Real(Settings.getMemory(4)));
			break;
		case 58:
			if (!calcStack.isEmpty() && calcStack.peek().isValue()) {
				Settings.setMemory(4, calcStack.peek().getValue());
				updateMemoryString();
			}
			break;
		case 59:
			if (!calcStack.isEmpty() && calcStack.peek().isValue()) {
				Settings.addMemory(4, calcStack.peek().getValue());
				updateMemoryString();
			}
			break;
		case 60:
			Settings.clearMemory(4);
			updateMemoryString();
			break;

			// Memory 5
		case 61:
			pushReal(new Real(Settings.getMemory(5)));
			break;
		case 62:
			if (!calcStack.isEmpty() && calcStack.peek().isValue()) {
				Settings.setMemory(5, calcStack.peek().getValue());
				updateMemoryString();
			}
			break;
		case 63:
			if (!calcStack.isEmpty() && calcStack.peek().isValue()) {
				Settings.addMemory(5, calcStack.peek().getValue());
				updateMemoryString();
			}
			break;
		case 64:
			Settings.clearMemory(5);
			updateMemoryString();
			break;

			// Memory 6
		case 65:
			pushReal(new Real(Settings.getMemory(6)));
			break;
		case 66:
			if (!calcStack.isEmpty() && calcStack.peek().isValue()) {
				Settings.setMemory(6, calcStack.peek().getValue());
				updateMemoryString();
			}
			break;
		case 67:
			if (!calcStack.isEmpty() && calcStack.peek().isValue()) {
				Settings.addMemory(6, calcStack.peek().getValue());
				updateMemoryString();
			}
			break;
		case 68:
			Settings.clearMemory(6);
			updateMemoryString();
			break;

			// clear/C
		case 69:
			clear();
			break;

			// reset/C long
		case 70:
			calcStack.clear();
			break;

		case 71:
			setMode(CALC_MODE_Arithmetic);
			break;
		case 72:
			setMode(CALC_MODE_TrigLog);
			break;
		case 73:
			setMode(CALC_MODE_Mem);
			break;

			// backspace
		case 74:
			if (calcStack.isEmpty()) {
				setMode(CALC_MODE_Arithmetic);
			} else {
				calcStack.pop();
			}
			break;

		case 75:
			calcStack.switchOperands();
			break;
		case 76:
			calcStack.evaluatePercent();
			break;

			// Menu
		case 77:
			Menu.show(app, display, settings, this, (Key.getVendor() != 2
					&& Key.getVendor() != 4), Settings.getFullScreen());
			break;

		case 82:
			setMode(CALC_MODE_Convert);
			break;

			// inch <-> cm
		case 83:
			calcStack.topMultiply(Constants.cmPerInch);
			break;
		case 84:
			calcStack.topDivide(Constants.cmPerInch);
			break;

			// foot <-> cm
		case 85:
			calcStack.topMultiply(Constants.cmPerFoot);
			break;
		case 86:
			calcStack.topDivide(Constants.cmPerFoot);
			break;

		case 87:
			// topMultiply returns the top Real, so the extra div(1000) scales that value
			// afterwards. Example: 1 becomes 1 × mPerMile / 1000.
			if (calcStack.popTillNumber())
				calcStack.topMultiply(Constants.mPerMile).div(1000);
			break;
		case 88:
			if (calcStack.popTillNumber())
				calcStack.topDivide(Constants.mPerMile).mul(1000);
			break;

			// mph <-> km/h, the same factor as mile <-> km
		case 89:
			if (calcStack.popTillNumber())
				calcStack.topMultiply(Constants.mPerMile).div(1000);
			break;
		case 90:
			if (calcStack.popTillNumber())
				calcStack.topDivide(Constants.mPerMile).mul(1000);
			break;

			// m/s <-> km/h
		case 91:
			calcStack.topMultiply(Constants.kmhPerMs);
			break;
		case 92:
			calcStack.topDivide(Constants.kmhPerMs);
			break;

			// knot <-> km/h
		case 93:
			calcStack.topMultiply(Constants.kmhPerKnot);
			break;
		case 94:
			calcStack.topDivide(Constants.kmhPerKnot);
			break;

			// LB <-> KG
		case 95:
			calcStack.topMultiply(Constants.kgPerLb);
			break;
		case 96:
			calcStack.topDivide(Constants.kgPerLb);
			break;

			// US gallon <-> l
		case 97:
			calcStack.topMultiply(Constants.lPerUSGallon);
			break;
		case 98:
			calcStack.topDivide(Constants.lPerUSGallon);
			break;

		// The non-linear conversions need the raw top number. They only run when popTillNumber
		// finds one, and then they replace it.
		case 99:
			if (calcStack.popTillNumber())
				calcStack.push(Constants.mpgToL100km(calcStack.pop().getValue()));
			break;
		case 100:
			if (calcStack.popTillNumber())
				calcStack.push(Constants.L100kmToMpg(calcStack.pop().getValue()));
			break;

		case 101:
			if (calcStack.popTillNumber())
				calcStack.topMultiply(Constants.wPerHp).div(1000);
			break;
		case 102:
			if (calcStack.popTillNumber())
				calcStack.topDivide(Constants.wPerHp).mul(1000);
			break;

		case 103:
			if (calcStack.popTillNumber())
				calcStack.topMultiply(Constants.jPerKcal).div(1000);
			break;
		case 104:
			if (calcStack.popTillNumber())
				calcStack.topDivide(Constants.jPerKcal).mul(1000);
			break;

		case 105:
			if (calcStack.popTillNumber())
				calcStack.push(Constants.fToC(calcStack.pop().getValue()));
			break;
		case 106:
			if (calcStack.popTillNumber())
				calcStack.push(Constants.cToF(calcStack.pop().getValue()));
			break;

		case 107:
			calcStack.topMultiply(Constants.mjPerKwh);
			break;
		case 108:
			calcStack.topDivide(Constants.mjPerKwh);
			break;

			// hex digits A-F
		case 109:
			if (Settings.getCalcBase() > 10) {
				addEditingNumber('A');
			}
			break;
		case 110:
			if (Settings.getCalcBase() > 11) {
				addEditingNumber('B');
			}
			break;
		case 111:
			if (Settings.getCalcBase() > 12) {
				addEditingNumber('C');
			}
			break;
		case 112:
			if (Settings.getCalcBase() > 13) {
				addEditingNumber('D');
			}
			break;
		case 113:
			if (Settings.getCalcBase() > 14) {
				addEditingNumber('E');
			}
			break;
		case 114:
			if (Settings.getCalcBase() > 15) {
				addEditingNumber('F');
			}
			break;

		case 115:
			// Finished entries are fixed before the base changes, so text typed in the old base is
			// not reread in the new one.
			calcStack.makeAllFinished();
			Settings.setCalcBase(2);
			header.setText(null);
			break;
		case 116:
			calcStack.makeAllFinished();
			Settings.setCalcBase(10);
			header.setText(null);
			break;
		case 117:
			calcStack.makeAllFinished();
			Settings.setCalcBase(16);
			header.setText(null);
			break;
		case 118:
			setMode(CALC_MODE_HexBin);
			break;
		case 119:
			Settings.nextLocalFSE();
			calcTextBox.setNumberFormat(Settings.getLocalNFSE());
			header.setText(Settings.getDRGString());
			calcStack.makeAllFinished();
			break;
		case 120:
			setMode(CALC_MODE_Convert2);
			break;
			
		default: // take this as real function (i.e. math.xyz)
			addFunctionToStack(function);
		}
		
		// The stack is evaluated after every function, including no-op code 0, and the display is
		// then refreshed.
		calcStack.evaluate();
		
		updateCalcTextBox();
		
		// autoreset mode
		if (currentMode != CALC_MODE_Arithmetic && Settings.getAutoReturnToArithmetic()
				&& function != 71 && function != 73
				&& function != 72 && function != 82
				&& function != 120 && function != 118
				&& function != 37 && function != 119
				&& function != 115 && function != 116
				&& function != 117)
		{
			setMode(CALC_MODE_Arithmetic);
		}

	}
	
	
	/**
	 * add a char c which is part of a number
	 */
	private void addEditingNumber(char ch) {
		if (!calcStack.isEmpty() && calcStack.peek().getCalcType() == 1) {
			calcStack.peek().addToValueString(ch);
		} else {
			// Typing a digit after a finished value replaces that value instead of stacking a
			// second operand.
			if (!calcStack.isEmpty() && calcStack.peek().getCalcType() == 2) {
				calcStack.pop();
			}
			calcStack.push(String.valueOf(ch));
		}
	}
	
	
	/**
	 * adds a function or operator to the stack
	 */
	private void addFunctionToStack(int function) {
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
				calcStack.push(3);
			}
		} else {
			// operator, we want the operands on the stack below
			if (calcStack.popTillNumber()) {
				switch (function) {
				case 15:
					calcStack.push(4);
					break;
				case 16:
					calcStack.push(8);
					break;
				case 18:
					calcStack.push(5);
					break;
				case 21:
					calcStack.push(6);
					break;
				case 24:
					calcStack.push(7);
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
		switch (function) {
		// direct functions, have highest importance
		case 13:
		case 14:
		case 17:
		case 25:
		case 26:
		case 27:
		case 28:
		case 29:
		case 30:
		case 31:
		case 32:
		case 33:
		case 34:
		case 35:
		case 36:
		case 39:
		case 40:
		case 41:
		case 43:
		case 44:
			return 5;
		case 15:
		case 18:
			return 1;
		case 16:
			return 3;
		case 19:
			return 4;
		case 21:
		case 24:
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
		switch (function) {
		case 13:
			value.sqrt();
			return value;
		case 14:
			value.sqr();
			return value;
		case 17:
			// The reciprocal is formed in a new Real because value has to be the divisor. Dividing
			// by zero is left to Real.
			Real nv = new Real(1);
			nv.div(value);
			value.assign(nv);
			return value;
		case 25:
			// Trigonometric and hyperbolic inputs are converted from the current angle unit first.
			// The inverse functions convert their result back to that unit.
			toRadians(value).sin();
			return value;
		case 26:
			value.asin();
			return fromRadians(value);
		case 27:
			toRadians(value).cos();
			return value;
		case 28:
			value.acos();
			return fromRadians(value);
		case 29:
			toRadians(value).tan();
			return value;
		case 30:
			value.atan();
			return fromRadians(value);
		case 31:
			toRadians(value).sinh();
			return value;
		case 32:
			value.asinh();
			return fromRadians(value);
		case 33:
			toRadians(value).cosh();
			return value;
		case 34:
			value.acosh();
			return fromRadians(value);
		case 35:
			toRadians(value).tanh();
			return value;
		case 36:
			value.atanh();
			return fromRadians(value);
		case 39:
			value.fact();
			return value;
		case 40:
			value.exp();
			return value;
		case 41:
			value.ln();
			return value;
		case 43:
			value.exp10();
			return value;
		case 44:
			value.log10();
			return value;
		}
		return value;
	}


	/**
	 * use Gradians/Degree/Radians depending on settings
	 */
	private Real toRadians(Real val) {
		// Mode 1 scales by π/180 and mode 3 by π/200. Any other mode leaves the value unchanged.
		// Example: 90 in mode 1 becomes π/2.
		if (Settings.getDRG() == 1) {
			val.mul(Real.PI);
			val.div(180);
		}
		else if (Settings.getDRG() == 3) {
			val.mul(Real.PI);
			val.div(200);
		}
		return val;
	}
	

	/**
	 * convert to Gradians/Degree/Radians depending on settings
	 */
	private Real fromRadians(Real val) {
		// This is the reverse of toRadians. Example: π/2 in mode 1 becomes 90.
		if (Settings.getDRG() == 1) {
			val.mul(180);
			val.div(Real.PI);
		}
		else if (Settings.getDRG() == 3) {
			val.mul(200);
			val.div(Real.PI);
		}
		return val;
	}

	
	/**
	 * equals command called
	 */
	public void equals() {
		handleFunction(12);
		repaint();
	}

	/**
	 * Update memory region of display
	 */
	private void updateMemoryString() {
		header.setText(Settings.getMemoryStringShort());
		repaint();
	}
	

	/**
	 * Update textbox of display
	 */
	private void updateCalcTextBox() {
		// Depending on the setting, either the whole stack is shown or only its top element, which
		// may be absent on an empty stack.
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
		CalcButton currButton = keyCode2Button(keyCode, false);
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
			// A long press has already run the long functionality in keyRepeated, so the release
			// must not also run the short one. buttonRepeat is reset on the next keyPressed.
			if (!buttonRepeat) {
				handleFunction(keyCode2Function(keyCode, false));
			}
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
		CalcButton currButton = keyCode2Button(keyCode, true);
		if (currButton != null) {
			// Repeat events keep arriving while a key is held, so only the first one runs the long
			// functionality. The repaint is skipped for the rest of the hold.
			if (!buttonRepeat) {
				buttonRepeat = true;
				handleFunction(keyCode2Function(keyCode, true));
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
		g.setColor(COLOR_BACKGROUND);
		g.fillRect(0, 0, width, height);
		
		header.paint(g);
		
		calcTextBox.paint(g);
		
		// only draw in full screen mode
		if (Settings.getFullScreen()) {
			menuList.paint(g);
		}

		// number buttons
		b1.paint(g);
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
		Real r = new Real();
		width = getWidth();
		height = getHeight();
		
		header.updateSize(width, height);
		
		int localTop = header.getHeight();
		calcTextBox.updateSize(localTop, width);
		menuList.updateSize(width, height);
		localTop += calcTextBox.getHeight();
		
		int localHeight;
		// leave space for menu rectangle in full screen mode
		if (Settings.getFullScreen()) {
			localHeight = height - localTop - menuList.getHeight();
		} else {
			localHeight = height - localTop;
		}
		
		// The seven pixels reserved are the top gap of 2 plus the three 1-pixel gaps between the
		// four button rows, plus 2 spare. Example: localHeight 207 gives buttonHeight (207-7)/4 =
		// 50. Real is used for the division and toInteger() truncates.
		buttonHeight = r.assign(localHeight - 7).div(4).toInteger();
		
		// Four pixels are reserved for the two 1-pixel gaps between the three columns and a
		// 2-pixel margin. Example: width 176 gives buttonWidth (176-4)/3 = 57, and localLeft
		// (176-171)/2 = 2, which centres the grid.
		buttonWidth = r.assign(width - 4).div(3).toInteger();
		int localLeft = r.assign(width - buttonWidth * 3).div(2).toInteger(); // center buttons horizontally
		
		localTop += 2;

		b1.setPosSize(localLeft, localTop, buttonWidth, buttonHeight);
		b2.setPosSize(localLeft + 1 +      buttonWidth, localTop, buttonWidth, buttonHeight);
		b3.setPosSize(localLeft + 2 + 2  * buttonWidth, localTop, buttonWidth, buttonHeight);
		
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
		b0.setPosSize(localLeft + 1 +      buttonWidth, localTop, buttonWidth, buttonHeight);
		bPound.setPosSize(localLeft + 2 + 2  * buttonWidth, localTop, buttonWidth, buttonHeight);
	}
}
