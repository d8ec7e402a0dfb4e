/*
 * Stand-in for the REAL floating-point library (package ral, class Real), which no registry
 * serves. Written from its callers in DraveLix: it keeps the value in a double, does the
 * arithmetic through java.lang.Math and has only the members the calculator calls. Results with
 * no number (1/0, square root of -1, ln 0) stay a Real whose text is nan or inf.
 */
package ral;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.math.MathContext;

public class Real {
    public static final Real ONE = new Real(1);
    public static final Real PI = new Real(Math.PI);
    public static final Real E = new Real(Math.E);

    /**
     * fse: 0 normal, 1 fixed (taken as normal), 2 scientific, 3 engineering.
     */
    public static class NumberFormat {
        public int base = 10;
        public int fse = 0;
        public int maxwidth = 30;
    }

    private double v;

    public Real() {
    }

    public Real(int i) {
        v = i;
    }

    public Real(Real r) {
        v = r.v;
    }

    private Real(double d) {
        v = d;
    }

    /**
     * mantissa x 2^(exponent - 0x40000000 - 62), negative when sign is not 0.
     */
    public Real(int sign, int exponent, long mantissa) {
        v = Math.scalb((double)mantissa, exponent - 0x40000000 - 62);
        if (sign != 0)
            v = -v;
    }

    public Real(String s) {
        this(s, 10);
    }

    /**
     * Reads an optional '-', digits of the base, one '.', and 'e' with an optional '-' and
     * exponent digits (mantissa x base^exponent). Missing parts count as 0, so "-", "." and "5e-"
     * read as their value so far.
     */
    public Real(String s, int base) {
        boolean neg = false, inExp = false, expNeg = false, point = false;
        StringBuffer digits = new StringBuffer("0");
        double m = 0, exp = 0;
        int scale = 0;
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            int d = Character.digit(c, base);
            if (c == '-') {
                if (inExp) expNeg = true; else neg = true;
            } else if (c == '.') {
                point = true;
            } else if (c == 'e') {
                inExp = true;
            } else if (d >= 0) {
                if (inExp) {
                    exp = exp * base + d;
                } else {
                    m = m * base + d;
                    digits.append(c);
                    if (point) scale++;
                }
            }
        }
        exp = (expNeg ? -exp : exp) - scale;
        if (base == 10)
            v = Double.parseDouble(digits + "E" + (long)exp);
        else
            v = m * Math.pow(base, exp);
        if (neg)
            v = -v;
    }

    public void add(Real r) { v += r.v; }
    public void add(int i) { v += i; }
    public void sub(Real r) { v -= r.v; }
    public void sub(int i) { v -= i; }
    public void mul(Real r) { v *= r.v; }
    public void mul(int i) { v *= i; }
    public void div(Real r) { v /= r.v; }
    public Real div(int i) { v /= i; return this; }
    public void neg() { v = -v; }
    public void pow(Real r) { v = Math.pow(v, r.v); }
    public void sqrt() { v = Math.sqrt(v); }
    public void sqr() { v *= v; }
    public void sin() { v = Math.sin(v); }
    public void cos() { v = Math.cos(v); }
    public void tan() { v = Math.tan(v); }
    public void asin() { v = Math.asin(v); }
    public void acos() { v = Math.acos(v); }
    public void atan() { v = Math.atan(v); }
    public void sinh() { v = Math.sinh(v); }
    public void cosh() { v = Math.cosh(v); }
    public void tanh() { v = Math.tanh(v); }
    public void asinh() { v = v < 0 ? -Math.log(Math.sqrt(v * v + 1) - v) : Math.log(v + Math.sqrt(v * v + 1)); }
    public void acosh() { v = Math.log(v + Math.sqrt(v * v - 1)); }
    public void atanh() { v = 0.5 * Math.log((1 + v) / (1 - v)); }
    public void exp() { v = Math.exp(v); }
    public void ln() { v = Math.log(v); }
    public void exp10() { v = Math.pow(10, v); }
    public void log10() { v = Math.log10(v); }
    public Real floor() { v = Math.floor(v); return this; }

    /**
     * n! of a whole n >= 0, nan otherwise.
     */
    public void fact() {
        if (v < 0 || v != Math.floor(v)) {
            v = Double.NaN;
            return;
        }
        double r = 1;
        for (double i = 2; i <= v && !Double.isInfinite(r); i++)
            r *= i;
        v = r;
    }

    public void assign(Real r) { v = r.v; }
    public Real assign(int i) { v = i; return this; }

    public int toInteger() {
        return (int)v;
    }

    /**
     * Writes 12 bytes: the double's bits big-endian, then four zero bytes.
     */
    public void toBytes(byte[] buf, int offset) {
        long bits = Double.doubleToLongBits(v);
        for (int i = 0; i < 12; i++)
            buf[offset + i] = i < 8 ? (byte)(bits >>> (56 - 8 * i)) : 0;
    }

    public void assign(byte[] buf, int offset) {
        long bits = 0;
        for (int i = 0; i < 8; i++)
            bits = (bits << 8) | (buf[offset + i] & 0xff);
        v = Double.longBitsToDouble(bits);
    }

    public String toString() {
        return toString(new NumberFormat());
    }

    /**
     * At most maxwidth characters. Normal shows plain digits where they keep as many digits as
     * the scientific form would, else the scientific form; engineering exponents are multiples
     * of three. Base 10 shows at most the 15 digits a double holds.
     */
    public String toString(NumberFormat nf) {
        if (Double.isNaN(v))
            return "nan";
        if (Double.isInfinite(v))
            return v < 0 ? "-inf" : "inf";
        if (v == 0)
            return "0";
        BigDecimal a = new BigDecimal(Math.abs(v));
        String s;
        if (nf.base == 10) {
            s = a.round(new MathContext(15)).toPlainString();
        } else {
            BigInteger ip = a.toBigInteger();
            StringBuffer sb = new StringBuffer(ip.toString(nf.base)).append('.');
            a = a.subtract(new BigDecimal(ip));
            while (a.signum() != 0) {
                a = a.multiply(BigDecimal.valueOf(nf.base));
                int d = a.intValue();
                sb.append(Character.forDigit(d, nf.base));
                a = a.subtract(BigDecimal.valueOf(d));
            }
            s = sb.toString().toUpperCase();
        }
        int point = s.indexOf('.');
        if (point < 0)
            point = s.length();
        String digits = s.substring(0, point) + s.substring(Math.min(point + 1, s.length()));
        while (digits.charAt(0) == '0') {
            digits = digits.substring(1);
            point--;
        }
        int fse = nf.fse == 3 ? 3 : (nf.fse == 2 ? 2 : 0);
        int nSci = fit(digits, point, nf, fse == 0 ? 2 : fse);
        int nPlain = fse == 0 ? fit(digits, point, nf, 0) : 0;
        if (nPlain > 0 && nPlain >= Math.min(digits.length(), nSci))
            return layout(digits, point, nf.base, 0, nPlain);
        return layout(digits, point, nf.base, fse == 0 ? 2 : fse, Math.max(nSci, 1));
    }

    // The most significant digits that fit in maxwidth, 0 if none do.
    private int fit(String digits, int point, NumberFormat nf, int fse) {
        for (int n = digits.length(); n > 0; n--)
            if (layout(digits, point, nf.base, fse, n).length() <= nf.maxwidth)
                return n;
        return 0;
    }

    // The number rounded to n significant digits, written plain (fse 0) or with an exponent.
    private String layout(String digits, int point, int base, int fse, int n) {
        char[] c = ("0" + digits).toCharArray();
        if (n + 1 < c.length) {
            boolean up = Character.digit(c[n + 1], base) * 2 >= base;
            for (int i = n + 1; i < c.length; i++)
                c[i] = '0';
            for (int i = n; up; i--) {
                int d = Character.digit(c[i], base) + 1;
                up = d == base;
                c[i] = Character.toUpperCase(Character.forDigit(up ? 0 : d, base));
            }
        }
        String s = new String(c);
        point++;
        while (s.charAt(0) == '0') {
            s = s.substring(1);
            point--;
        }
        while (s.endsWith("0"))
            s = s.substring(0, s.length() - 1);
        int e = point - 1, lead = point;
        if (fse != 0) {
            int shift = fse == 3 ? (e % 3 + 3) % 3 : 0;
            e -= shift;
            lead = 1 + shift;
        }
        StringBuffer r = new StringBuffer(v < 0 ? "-" : "");
        if (lead <= 0) {
            r.append("0.");
            for (int i = lead; i < 0; i++)
                r.append('0');
            r.append(s);
        } else {
            while (s.length() < lead)
                s += "0";
            r.append(s.substring(0, lead));
            if (s.length() > lead)
                r.append('.').append(s.substring(lead));
        }
        if (fse != 0)
            r.append('e').append(Integer.toString(e, base).toUpperCase());
        return r.toString();
    }
}
