/*
 * Holds unit-conversion factors and helpers that rewrite a Real in place, plus a single shared
 * list screen of physical constants. show lazily creates the list, rebuilds its labels from
 * completeList on every call, and runs DisplayList.prepareShow before making the list current.
 * When the user confirms a row, the row's value text is parsed into a new Real. That Real is
 * pushed onto the DashBoard given as the next screen, and that screen is shown again.
 */
package DraveLix;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;

import ral.Real;

public class Constants extends DisplayList {
    /* conversion variables */
    public static final Real cmPerInch=new Real(0,1073741825,5856841243402782638L);
    public static final Real cmPerFoot=new Real(0,1073741828,8785261865104173957L);
    public static final Real mPerMile=new Real(0,1073741834,7247841038710943515L);

    public static final Real kmhPerMs=new Real(0,1073741825,8301034833169298227L);
    public static final Real kmhPerKnot=new Real(0,1073741824,8540842506127522398L);

    public static final Real lPerUSGallon=new Real(0,1073741825,8728565336025025807L);

    public static final Real kgPerLb=new Real(0,1073741822,8367302363177370209L);

    public static final Real wPerHp=new Real(0,1073741833,6624795051861999616L);
    public static final Real jPerKcal=new Real(0,1073741836,4713917729968698163L);
    public static final Real mjPerKwh=new Real(0,1073741825,8301034833169298227L);

    /**
     * Works in place: computes 1/mpg, multiplies by lPerUSGallon and divides by mPerMile, then
     * multiplies by 100000 and copies the result back into mpg, which is also returned. Callers
     * that still need the input must copy it first. Every intermediate value is printed to
     * standard output.
     */
    public static Real mpgToL100km(Real mpg) {
        System.out.println("mpg: "+mpg);
        Real v=new Real(Real.ONE);
        v.div(mpg);
        System.out.println("v1: "+v);
        // l/mile
        v.mul(Constants.lPerUSGallon);
        System.out.println("v2: "+v);
        // l/m
        v.div(Constants.mPerMile);
        System.out.println("v3: "+v);
        // l/m * 100'000
        v.mul(100000);
        System.out.println("v4: "+v);
        mpg.assign(v);
        System.out.println(" result l/100km: "+mpg);
        return mpg;
    }
    /**
     * Reverses mpgToL100km, also in place: 100000 divided by l, divided by mPerMile and multiplied
     * by lPerUSGallon, then written back into l and returned.
     */
    public static Real L100kmToMpg(Real l) {
        System.out.println("l/100km: "+l);
        Real v=new Real(Real.ONE);
        v.mul(100000);
        System.out.println("v1: "+v);
        v.div(l);
        System.out.println("v2: "+v);
        v.div(Constants.mPerMile);
        System.out.println("v3: "+v);
        v.mul(Constants.lPerUSGallon);
        System.out.println("v4: "+v);
        l.assign(v);
        System.out.println(" result mpg: "+l);
        return l;
    }

    /**
     * Mutates and returns its argument; e.g. 212 becomes 180, then 20, then 100.
     */
    public static Real fToC(Real f) {
        // C=((F-32)/9)*5
        f.sub(32);
        f.div(9);
        f.mul(5);
        return f;
    }
    /**
     * Mutates and returns its argument; e.g. 100 becomes 900, then 180, then 212.
     */
    public static Real cToF(Real c) {
        // F=((C*9)/5)+32
        c.mul(9);
        c.div(5);
        c.add(32);
        return c;
    }


    /**
     * Shared instance, created on the first show and reused afterwards.
     */
    public static Constants list=null;



    protected Real[] constantListValues;

    /* componentList: name followed by value */
    protected static String[] completeList={
            "Speed of light c [m/s]",
            "299792458",
            "Electric constant \u03b50 [F/m]",
            "8.854187817e-12",
            "Magnetic constant \u03bc0 [N/A\u00b2]",
            "1.256637061e-6",
            "Planck's constant h [J\u00b7s]",
            "6.62606896e-34",
            "Dirac's constant \u0127 [J\u00b7s]",
            "1.054571628e-34",
            "Coulomb's constant K [Nm\u00b2/C\u00b2]",
            "8.987551787e9",
            "Faraday constant F [C/mol]",
            "96485.3383",
            "Elementary charge e [C]",
            "1.602176487e-19",
            "Electron mass me [kg]",
            "9.10938215e-31",
            "Proton mass mp [kg]",
            "1.6726217129e-27",
            "Rydberg constant R [m\u02c9\u00b9]",
            "10973731.568525",
            "Avogadro's number NA [mol\u02c9\u00b9]",
            "6.02214179e23",
            "Gas constant R [J/(K\u00b7mol)]",
            "8.314472",
            "Gravitation constant G [m\u00b3/(kg\u00b7s\u00b2)]",
            "6.67428e-11",
            "Gravity g [m/s\u00b2]",
            "9.80665",
            "Speed of sound [m/s]",
            "344",
            "Earth radius [km]",
            "6372.7976"
    };

    /**
     * Overwrites colors, labels and soft-key text on every call. completeList must keep an even
     * length, because item i reads entries 2i (name) and 2i+1 (value) and is shown as "name
     * (value)".
     */
    public static void show(Display display, Displayable nextScreen)  {
        if(Constants.list==null) {
            Constants.list=new Constants();
        }

        Constants.list.drawBorder=true;
        Constants.list.colorSelectedBackground=DEFAULT_COLOR_LIST;


        Constants.list.items=new String[completeList.length/2];
        for (int i=0;i<Constants.list.items.length;i++) {
            Constants.list.items[i]=completeList[i*2]+" ("+completeList[i*2+1]+")";
        }

        Constants.list.leftButtonText="Select";
        Constants.list.prepareShow(display,nextScreen,true);
        display.setCurrent(Constants.list);
    }

    protected void getValue(int num) {
        Real val;

        // num is the item index, so item 3 parses completeList[7], the value that follows its
        // name.
        val=new Real(completeList[num*2+1]);
        if(val!=null) {
            ((DashBoard)nextScreen).pushReal(val);
        }
    }

    protected void handleKeyRelease(int key,boolean handled) {
        // Fire or the left soft key confirms the highlighted row. Back and the right soft key
        // reach here with handled=true from DisplayList.keyReleased, so they never push a value.
        if(!handled&&(key==Key.KEY_FIRE||key==Key.KEY_SOFTLEFT)) {
            getValue(currItem);
            display.setCurrent(nextScreen);
        }
    }

}
