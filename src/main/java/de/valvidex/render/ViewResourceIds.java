/*
 * Holds two kinds of int constants that other code reads by name; there are no methods and no
 * state beyond the fields. The first kind are literal numbers arranged as one family per letter,
 * in upper and lower case, each with a base field and numbered columns. Together they form one
 * mostly ascending chain in which lower-case and upper-case runs alternate column by column. The
 * second kind copy drawable ids from the R class that the unqualified name reaches from this
 * package, so every name used there must exist in R for this class to compile. Reading any field
 * needs no prior call.
 */
package de.valvidex.render;

/**
 * Only static final fields are declared. With no constructor written, Java supplies a public
 * no-argument one, and the final modifier stops subclassing. No field reads another field of this
 * class, so the order of declarations here does not change any value.
 */
public final class ViewResourceIds {

    /**
     * Upper-case base column: A is 2131230921 and each next letter adds one, ending with Z at
     * 2131230946. A literal initialiser makes the field a constant variable, so javac copies the
     * number into every class that reads it. After a value changes here, those readers keep the
     * old number until they are recompiled as well.
     */
    public static final int resourceUpperA = 2131230921;
    /**
     * Column 0 lies 52 above the base of the same letter, since 2131230973 − 2131230921 = 52. Its
     * run, A0 to Z0 (2131230973 to 2131230998), begins one past lower-case z0 at 2131230972.
     */
    public static final int resourceUpperA0 = 2131230973;
    /**
     * Column 1 adds another 52: 2131230973 + 52 = 2131231025. The values between Z0 (2131230998)
     * and this one are taken by the lower-case column 1 run, 2131230999 to 2131231024.
     */
    public static final int resourceUpperA1 = 2131231025;
    /**
     * Column 2 is again 52 past column 1: 2131231025 + 52 = 2131231077. Lower-case column 2
     * occupies the 26 values just below it, 2131231051 to 2131231076.
     */
    public static final int resourceUpperA2 = 2131231077;
    /**
     * Column 3 keeps the step for A to W only: A3 is 2131231129 and W3 is 2131231151, 22 letters
     * on. X3, Y3 and Z3 hold values outside this run, so A3 plus the letter index names the right
     * field only from A through W.
     */
    public static final int resourceUpperA3 = 2131231129;
    /**
     * Column 4 is its own run and does not sit 52 above column 3. A4 is 2131231787, one more than
     * lower-case z4 at 2131231786, and each letter through O adds one. The P to Z families declare
     * no column 4 field at all.
     */
    public static final int resourceUpperA4 = 2131231787;

    /**
     * B is A plus one in every column covered by the runs: 2131230922, 2131230974, 2131231026,
     * 2131231078, 2131231130 and, in column 4, 2131231788.
     */
    public static final int resourceUpperB = 2131230922;
    public static final int resourceUpperB0 = 2131230974;
    public static final int resourceUpperB1 = 2131231026;
    public static final int resourceUpperB2 = 2131231078;
    public static final int resourceUpperB3 = 2131231130;
    public static final int resourceUpperB4 = 2131231788;

    /**
     * With A as index 0, a letter at index i has base 2131230921 + i and, in column k from 0 to 2,
     * 2131230921 + 52 × (k + 1) + i. For C, index 2, column 2 gives 2131230921 + 156 + 2 =
     * 2131231079, the value of C2 below.
     */
    public static final int resourceUpperC = 2131230923;
    public static final int resourceUpperC0 = 2131230975;
    public static final int resourceUpperC1 = 2131231027;
    public static final int resourceUpperC2 = 2131231079;
    public static final int resourceUpperC3 = 2131231131;
    public static final int resourceUpperC4 = 2131231789;

    /**
     * D through O follow that formula in every column. In column 4 the value is 2131231787 plus
     * the index, so D4 is 2131231787 + 3 = 2131231790.
     */
    public static final int resourceUpperD = 2131230924;
    public static final int resourceUpperD0 = 2131230976;
    public static final int resourceUpperD1 = 2131231028;
    public static final int resourceUpperD2 = 2131231080;
    public static final int resourceUpperD3 = 2131231132;
    public static final int resourceUpperD4 = 2131231790;

    public static final int resourceUpperE = 2131230925;
    public static final int resourceUpperE0 = 2131230977;
    public static final int resourceUpperE1 = 2131231029;
    public static final int resourceUpperE2 = 2131231081;
    public static final int resourceUpperE3 = 2131231133;
    public static final int resourceUpperE4 = 2131231791;

    public static final int resourceUpperF = 2131230926;
    public static final int resourceUpperF0 = 2131230978;
    public static final int resourceUpperF1 = 2131231030;
    public static final int resourceUpperF2 = 2131231082;
    public static final int resourceUpperF3 = 2131231134;
    public static final int resourceUpperF4 = 2131231792;

    public static final int resourceUpperG = 2131230927;
    public static final int resourceUpperG0 = 2131230979;
    public static final int resourceUpperG1 = 2131231031;
    public static final int resourceUpperG2 = 2131231083;
    public static final int resourceUpperG3 = 2131231135;
    public static final int resourceUpperG4 = 2131231793;

    /**
     * H has index 7. Its base is 2131230921 + 7 = 2131230928, and column 1 is 2131230921 + 104 + 7
     * = 2131231032; both match the declared values.
     */
    public static final int resourceUpperH = 2131230928;
    public static final int resourceUpperH0 = 2131230980;
    public static final int resourceUpperH1 = 2131231032;
    public static final int resourceUpperH2 = 2131231084;
    public static final int resourceUpperH3 = 2131231136;
    public static final int resourceUpperH4 = 2131231794;

    public static final int resourceUpperI = 2131230929;
    public static final int resourceUpperI0 = 2131230981;
    public static final int resourceUpperI1 = 2131231033;
    public static final int resourceUpperI2 = 2131231085;
    public static final int resourceUpperI3 = 2131231137;
    public static final int resourceUpperI4 = 2131231795;

    public static final int resourceUpperJ = 2131230930;
    public static final int resourceUpperJ0 = 2131230982;
    public static final int resourceUpperJ1 = 2131231034;
    public static final int resourceUpperJ2 = 2131231086;
    public static final int resourceUpperJ3 = 2131231138;
    public static final int resourceUpperJ4 = 2131231796;

    public static final int resourceUpperK = 2131230931;
    public static final int resourceUpperK0 = 2131230983;
    public static final int resourceUpperK1 = 2131231035;
    public static final int resourceUpperK2 = 2131231087;
    public static final int resourceUpperK3 = 2131231139;
    public static final int resourceUpperK4 = 2131231797;

    /**
     * L has index 11, so L4 = 2131231787 + 11 = 2131231798, as declared.
     */
    public static final int resourceUpperL = 2131230932;
    public static final int resourceUpperL0 = 2131230984;
    public static final int resourceUpperL1 = 2131231036;
    public static final int resourceUpperL2 = 2131231088;
    public static final int resourceUpperL3 = 2131231140;
    public static final int resourceUpperL4 = 2131231798;

    public static final int resourceUpperM = 2131230933;
    public static final int resourceUpperM0 = 2131230985;
    public static final int resourceUpperM1 = 2131231037;
    public static final int resourceUpperM2 = 2131231089;
    public static final int resourceUpperM3 = 2131231141;
    public static final int resourceUpperM4 = 2131231799;

    public static final int resourceUpperN = 2131230934;
    public static final int resourceUpperN0 = 2131230986;
    public static final int resourceUpperN1 = 2131231038;
    public static final int resourceUpperN2 = 2131231090;
    public static final int resourceUpperN3 = 2131231142;
    public static final int resourceUpperN4 = 2131231800;

    /**
     * O is the last family with a column 4 field. O4 = 2131231787 + 14 = 2131231801 is the largest
     * literal in the class.
     */
    public static final int resourceUpperO = 2131230935;
    public static final int resourceUpperO0 = 2131230987;
    public static final int resourceUpperO1 = 2131231039;
    public static final int resourceUpperO2 = 2131231091;
    public static final int resourceUpperO3 = 2131231143;
    public static final int resourceUpperO4 = 2131231801;

    /**
     * From P on, each family has five fields, base through column 3, and still fits the chain: P3
     * = 2131231129 + 15 = 2131231144.
     */
    public static final int resourceUpperP = 2131230936;
    public static final int resourceUpperP0 = 2131230988;
    public static final int resourceUpperP1 = 2131231040;
    public static final int resourceUpperP2 = 2131231092;
    public static final int resourceUpperP3 = 2131231144;

    public static final int resourceUpperQ = 2131230937;
    public static final int resourceUpperQ0 = 2131230989;
    public static final int resourceUpperQ1 = 2131231041;
    public static final int resourceUpperQ2 = 2131231093;
    public static final int resourceUpperQ3 = 2131231145;

    public static final int resourceUpperR = 2131230938;
    public static final int resourceUpperR0 = 2131230990;
    public static final int resourceUpperR1 = 2131231042;
    public static final int resourceUpperR2 = 2131231094;
    public static final int resourceUpperR3 = 2131231146;

    /**
     * S has index 18, so S0 = 2131230921 + 52 + 18 = 2131230991, as declared.
     */
    public static final int resourceUpperS = 2131230939;
    public static final int resourceUpperS0 = 2131230991;
    public static final int resourceUpperS1 = 2131231043;
    public static final int resourceUpperS2 = 2131231095;
    public static final int resourceUpperS3 = 2131231147;

    public static final int resourceUpperT = 2131230940;
    public static final int resourceUpperT0 = 2131230992;
    public static final int resourceUpperT1 = 2131231044;
    public static final int resourceUpperT2 = 2131231096;
    public static final int resourceUpperT3 = 2131231148;

    public static final int resourceUpperU = 2131230941;
    public static final int resourceUpperU0 = 2131230993;
    public static final int resourceUpperU1 = 2131231045;
    public static final int resourceUpperU2 = 2131231097;
    public static final int resourceUpperU3 = 2131231149;

    public static final int resourceUpperV = 2131230942;
    public static final int resourceUpperV0 = 2131230994;
    public static final int resourceUpperV1 = 2131231046;
    public static final int resourceUpperV2 = 2131231098;
    public static final int resourceUpperV3 = 2131231150;

    /**
     * W3, at 2131231151, closes the column 3 run that began with A3. The next field in that
     * column, X3, does not continue it.
     */
    public static final int resourceUpperW = 2131230943;
    public static final int resourceUpperW0 = 2131230995;
    public static final int resourceUpperW1 = 2131231047;
    public static final int resourceUpperW2 = 2131231099;
    public static final int resourceUpperW3 = 2131231151;

    /**
     * X base through X2 still follow the chain (2131230944, 2131230996, 2131231048, 2131231100).
     * X3, however, is 2131231414, far above W3 at 2131231151.
     */
    public static final int resourceUpperX = 2131230944;
    public static final int resourceUpperX0 = 2131230996;
    public static final int resourceUpperX1 = 2131231048;
    public static final int resourceUpperX2 = 2131231100;
    public static final int resourceUpperX3 = 2131231414;

    /**
     * Y3 is X3 plus one, 2131231415, while Y base through Y2 stay in the chain.
     */
    public static final int resourceUpperY = 2131230945;
    public static final int resourceUpperY0 = 2131230997;
    public static final int resourceUpperY1 = 2131231049;
    public static final int resourceUpperY2 = 2131231101;
    public static final int resourceUpperY3 = 2131231415;

    /**
     * Z3 is 2131231427, twelve above Y3. Z base, 2131230946, is the last value of the upper-case
     * base run, and lower-case a0 at 2131230947 follows it.
     */
    public static final int resourceUpperZ = 2131230946;
    public static final int resourceUpperZ0 = 2131230998;
    public static final int resourceUpperZ1 = 2131231050;
    public static final int resourceUpperZ2 = 2131231102;
    public static final int resourceUpperZ3 = 2131231427;

    /**
     * Lower-case base a is 2131230858 and stands outside every run here. The lower-case base run
     * starts at b with 2131230896 and adds one per letter up to z at 2131230920, directly below
     * upper-case A. So a cannot be derived as b minus one.
     */
    public static final int resourceLowerA = 2131230858;
    /**
     * Lower-case column k, for k from 0 to 3, is 2131230947 + 52 × k + letter index: a0 is
     * 2131230947, a1 2131230999, a2 2131231051 and a3 2131231103. Each such run ends one below the
     * upper-case run of the same column.
     */
    public static final int resourceLowerA0 = 2131230947;
    public static final int resourceLowerA1 = 2131230999;
    public static final int resourceLowerA2 = 2131231051;
    public static final int resourceLowerA3 = 2131231103;
    /**
     * Lower-case column 4 steps unevenly at the start: a4 is 2131231451, b4 2131231457 and c4
     * 2131231463. From d4 through g4 each letter then adds one, up to 2131231467.
     */
    public static final int resourceLowerA4 = 2131231451;

    /**
     * From b to z the base sits 52 below column 0, as in the upper case: b0 − b = 2131230948 −
     * 2131230896 = 52. For a the gap is 89, because a's base lies outside the run.
     */
    public static final int resourceLowerB = 2131230896;
    public static final int resourceLowerB0 = 2131230948;
    public static final int resourceLowerB1 = 2131231000;
    public static final int resourceLowerB2 = 2131231052;
    public static final int resourceLowerB3 = 2131231104;
    public static final int resourceLowerB4 = 2131231457;

    public static final int resourceLowerC = 2131230897;
    public static final int resourceLowerC0 = 2131230949;
    public static final int resourceLowerC1 = 2131231001;
    public static final int resourceLowerC2 = 2131231053;
    /**
     * Applying the lower-case formula gives c3 = 2131230947 + 156 + 2 = 2131231105, the declared
     * value.
     */
    public static final int resourceLowerC3 = 2131231105;
    public static final int resourceLowerC4 = 2131231463;

    public static final int resourceLowerD = 2131230898;
    public static final int resourceLowerD0 = 2131230950;
    public static final int resourceLowerD1 = 2131231002;
    public static final int resourceLowerD2 = 2131231054;
    public static final int resourceLowerD3 = 2131231106;
    public static final int resourceLowerD4 = 2131231464;

    public static final int resourceLowerE = 2131230899;
    public static final int resourceLowerE0 = 2131230951;
    public static final int resourceLowerE1 = 2131231003;
    public static final int resourceLowerE2 = 2131231055;
    public static final int resourceLowerE3 = 2131231107;
    public static final int resourceLowerE4 = 2131231465;

    /**
     * f has index 5: f0 = 2131230947 + 5 = 2131230952 and f1 = 2131230947 + 52 + 5 = 2131231004,
     * both as declared.
     */
    public static final int resourceLowerF = 2131230900;
    public static final int resourceLowerF0 = 2131230952;
    public static final int resourceLowerF1 = 2131231004;
    public static final int resourceLowerF2 = 2131231056;
    public static final int resourceLowerF3 = 2131231108;
    public static final int resourceLowerF4 = 2131231466;

    public static final int resourceLowerG = 2131230901;
    public static final int resourceLowerG0 = 2131230953;
    public static final int resourceLowerG1 = 2131231005;
    public static final int resourceLowerG2 = 2131231057;
    public static final int resourceLowerG3 = 2131231109;
    public static final int resourceLowerG4 = 2131231467;

    public static final int resourceLowerH = 2131230902;
    public static final int resourceLowerH0 = 2131230954;
    public static final int resourceLowerH1 = 2131231006;
    public static final int resourceLowerH2 = 2131231058;
    public static final int resourceLowerH3 = 2131231110;
    /**
     * h4 is 2131231469, two above g4, and i4 follows at 2131231470.
     */
    public static final int resourceLowerH4 = 2131231469;

    public static final int resourceLowerI = 2131230903;
    public static final int resourceLowerI0 = 2131230955;
    public static final int resourceLowerI1 = 2131231007;
    public static final int resourceLowerI2 = 2131231059;
    public static final int resourceLowerI3 = 2131231111;
    public static final int resourceLowerI4 = 2131231470;

    public static final int resourceLowerJ = 2131230904;
    public static final int resourceLowerJ0 = 2131230956;
    public static final int resourceLowerJ1 = 2131231008;
    public static final int resourceLowerJ2 = 2131231060;
    public static final int resourceLowerJ3 = 2131231112;
    /**
     * j4 jumps to 2131231476 and k4 follows at 2131231477. The next letter, l, leaves this range.
     */
    public static final int resourceLowerJ4 = 2131231476;

    public static final int resourceLowerK = 2131230905;
    public static final int resourceLowerK0 = 2131230957;
    public static final int resourceLowerK1 = 2131231009;
    public static final int resourceLowerK2 = 2131231061;
    public static final int resourceLowerK3 = 2131231113;
    public static final int resourceLowerK4 = 2131231477;

    public static final int resourceLowerL = 2131230906;
    public static final int resourceLowerL0 = 2131230958;
    public static final int resourceLowerL1 = 2131231010;
    public static final int resourceLowerL2 = 2131231062;
    public static final int resourceLowerL3 = 2131231114;
    /**
     * From l4 at 2131231772 to z4 at 2131231786, column 4 again adds one per letter: z4 =
     * 2131231772 + 14. Upper-case A4 at 2131231787 comes next.
     */
    public static final int resourceLowerL4 = 2131231772;

    public static final int resourceLowerM = 2131230907;
    public static final int resourceLowerM0 = 2131230959;
    public static final int resourceLowerM1 = 2131231011;
    public static final int resourceLowerM2 = 2131231063;
    public static final int resourceLowerM3 = 2131231115;
    public static final int resourceLowerM4 = 2131231773;

    public static final int resourceLowerN = 2131230908;
    public static final int resourceLowerN0 = 2131230960;
    public static final int resourceLowerN1 = 2131231012;
    public static final int resourceLowerN2 = 2131231064;
    public static final int resourceLowerN3 = 2131231116;
    public static final int resourceLowerN4 = 2131231774;

    public static final int resourceLowerO = 2131230909;
    public static final int resourceLowerO0 = 2131230961;
    public static final int resourceLowerO1 = 2131231013;
    public static final int resourceLowerO2 = 2131231065;
    public static final int resourceLowerO3 = 2131231117;
    public static final int resourceLowerO4 = 2131231775;

    public static final int resourceLowerP = 2131230910;
    public static final int resourceLowerP0 = 2131230962;
    public static final int resourceLowerP1 = 2131231014;
    public static final int resourceLowerP2 = 2131231066;
    public static final int resourceLowerP3 = 2131231118;
    public static final int resourceLowerP4 = 2131231776;

    public static final int resourceLowerQ = 2131230911;
    public static final int resourceLowerQ0 = 2131230963;
    public static final int resourceLowerQ1 = 2131231015;
    public static final int resourceLowerQ2 = 2131231067;
    public static final int resourceLowerQ3 = 2131231119;
    public static final int resourceLowerQ4 = 2131231777;

    public static final int resourceLowerR = 2131230912;
    public static final int resourceLowerR0 = 2131230964;
    public static final int resourceLowerR1 = 2131231016;
    public static final int resourceLowerR2 = 2131231068;
    public static final int resourceLowerR3 = 2131231120;
    public static final int resourceLowerR4 = 2131231778;

    /**
     * s has index 18, so s2 = 2131230947 + 104 + 18 = 2131231069, as declared.
     */
    public static final int resourceLowerS = 2131230913;
    public static final int resourceLowerS0 = 2131230965;
    public static final int resourceLowerS1 = 2131231017;
    public static final int resourceLowerS2 = 2131231069;
    public static final int resourceLowerS3 = 2131231121;
    public static final int resourceLowerS4 = 2131231779;

    public static final int resourceLowerT = 2131230914;
    public static final int resourceLowerT0 = 2131230966;
    public static final int resourceLowerT1 = 2131231018;
    public static final int resourceLowerT2 = 2131231070;
    public static final int resourceLowerT3 = 2131231122;
    public static final int resourceLowerT4 = 2131231780;

    public static final int resourceLowerU = 2131230915;
    public static final int resourceLowerU0 = 2131230967;
    public static final int resourceLowerU1 = 2131231019;
    public static final int resourceLowerU2 = 2131231071;
    public static final int resourceLowerU3 = 2131231123;
    public static final int resourceLowerU4 = 2131231781;

    public static final int resourceLowerV = 2131230916;
    public static final int resourceLowerV0 = 2131230968;
    public static final int resourceLowerV1 = 2131231020;
    public static final int resourceLowerV2 = 2131231072;
    public static final int resourceLowerV3 = 2131231124;
    public static final int resourceLowerV4 = 2131231782;

    public static final int resourceLowerW = 2131230917;
    public static final int resourceLowerW0 = 2131230969;
    public static final int resourceLowerW1 = 2131231021;
    public static final int resourceLowerW2 = 2131231073;
    public static final int resourceLowerW3 = 2131231125;
    public static final int resourceLowerW4 = 2131231783;

    public static final int resourceLowerX = 2131230918;
    public static final int resourceLowerX0 = 2131230970;
    public static final int resourceLowerX1 = 2131231022;
    public static final int resourceLowerX2 = 2131231074;
    public static final int resourceLowerX3 = 2131231126;
    public static final int resourceLowerX4 = 2131231784;

    public static final int resourceLowerY = 2131230919;
    public static final int resourceLowerY0 = 2131230971;
    public static final int resourceLowerY1 = 2131231023;
    public static final int resourceLowerY2 = 2131231075;
    public static final int resourceLowerY3 = 2131231127;
    public static final int resourceLowerY4 = 2131231785;

    /**
     * z ends every lower-case run. z0 to z3 are 2131230972, 2131231024, 2131231076 and 2131231128,
     * and each is one below upper-case A of the same column.
     */
    public static final int resourceLowerZ = 2131230920;
    public static final int resourceLowerZ0 = 2131230972;
    public static final int resourceLowerZ1 = 2131231024;
    public static final int resourceLowerZ2 = 2131231076;
    public static final int resourceLowerZ3 = 2131231128;
    /**
     * No value repeats across all the literal fields. The runs described above do not overlap. The
     * values outside them (a, X3, Y3, Z3 and lower-case column 4 up to k4) fall in the gaps
     * between the runs.
     */
    public static final int resourceLowerZ4 = 2131231786;

    /**
     * The images the screens name; each has its own resource.
     */
    public static final int arrow_left = R.drawable.idnow_arrow_left;
    /**
     * These initialisers read R through an unqualified name with nothing imported, so they resolve
     * against the R class of this package. If the R field is a constant variable, javac folds its
     * value in at compile time, like the literals above. If it is not, the value is copied when
     * this class is initialised.
     */
    public static final int arrow_right = R.drawable.idnow_arrow_right;
    /**
     * Field names follow the resource suffix in two ways. Some keep its underscores, as arrow_left
     * and arrow_right do, while others turn it into camel case, as confirmationIcon does for
     * ..._confirmation_icon. Searching from an R name to its field therefore needs the converted
     * spelling for camel-case fields.
     */
    public static final int confirmationIcon = R.drawable.idnow_confirmation_icon;
    /**
     * Each country field reads the drawable whose name ends in the same two letters in lower case:
     * countryAc reads the one ending in _country_ac. Entries are in alphabetical order of that
     * suffix, so a new one has a single place where it belongs.
     */
    public static final int countryAc = R.drawable.idnow_country_ac;
    public static final int countryAd = R.drawable.idnow_country_ad;
    public static final int countryAe = R.drawable.idnow_country_ae;
    public static final int countryAf = R.drawable.idnow_country_af;
    public static final int countryAg = R.drawable.idnow_country_ag;
    public static final int countryAi = R.drawable.idnow_country_ai;
    public static final int countryAl = R.drawable.idnow_country_al;
    public static final int countryAm = R.drawable.idnow_country_am;
    public static final int countryAn = R.drawable.idnow_country_an;
    public static final int countryAo = R.drawable.idnow_country_ao;
    public static final int countryAq = R.drawable.idnow_country_aq;
    public static final int countryAr = R.drawable.idnow_country_ar;
    public static final int countryAs = R.drawable.idnow_country_as;
    public static final int countryAt = R.drawable.idnow_country_at;
    public static final int countryAu = R.drawable.idnow_country_au;
    public static final int countryAw = R.drawable.idnow_country_aw;
    public static final int countryAx = R.drawable.idnow_country_ax;
    public static final int countryAz = R.drawable.idnow_country_az;
    public static final int countryBa = R.drawable.idnow_country_ba;
    public static final int countryBb = R.drawable.idnow_country_bb;
    public static final int countryBd = R.drawable.idnow_country_bd;
    public static final int countryBe = R.drawable.idnow_country_be;
    public static final int countryBf = R.drawable.idnow_country_bf;
    public static final int countryBg = R.drawable.idnow_country_bg;
    public static final int countryBh = R.drawable.idnow_country_bh;
    public static final int countryBi = R.drawable.idnow_country_bi;
    public static final int countryBj = R.drawable.idnow_country_bj;
    public static final int countryBl = R.drawable.idnow_country_bl;
    public static final int countryBm = R.drawable.idnow_country_bm;
    public static final int countryBn = R.drawable.idnow_country_bn;
    public static final int countryBo = R.drawable.idnow_country_bo;
    public static final int countryBq = R.drawable.idnow_country_bq;
    public static final int countryBr = R.drawable.idnow_country_br;
    public static final int countryBs = R.drawable.idnow_country_bs;
    public static final int countryBt = R.drawable.idnow_country_bt;
    public static final int countryBv = R.drawable.idnow_country_bv;
    public static final int countryBw = R.drawable.idnow_country_bw;
    public static final int countryBy = R.drawable.idnow_country_by;
    public static final int countryBz = R.drawable.idnow_country_bz;
    public static final int countryCa = R.drawable.idnow_country_ca;
    public static final int countryCc = R.drawable.idnow_country_cc;
    public static final int countryCd = R.drawable.idnow_country_cd;
    public static final int countryCf = R.drawable.idnow_country_cf;
    public static final int countryCg = R.drawable.idnow_country_cg;
    public static final int countryCh = R.drawable.idnow_country_ch;
    public static final int countryCi = R.drawable.idnow_country_ci;
    public static final int countryCk = R.drawable.idnow_country_ck;
    public static final int countryCl = R.drawable.idnow_country_cl;
    public static final int countryCm = R.drawable.idnow_country_cm;
    public static final int countryCn = R.drawable.idnow_country_cn;
    public static final int countryCo = R.drawable.idnow_country_co;
    public static final int countryCr = R.drawable.idnow_country_cr;
    public static final int countryCu = R.drawable.idnow_country_cu;
    public static final int countryCv = R.drawable.idnow_country_cv;
    public static final int countryCw = R.drawable.idnow_country_cw;
    public static final int countryCx = R.drawable.idnow_country_cx;
    public static final int countryCy = R.drawable.idnow_country_cy;
    public static final int countryCz = R.drawable.idnow_country_cz;
    public static final int countryDe = R.drawable.idnow_country_de;
    public static final int countryDg = R.drawable.idnow_country_dg;
    public static final int countryDj = R.drawable.idnow_country_dj;
    public static final int countryDk = R.drawable.idnow_country_dk;
    public static final int countryDm = R.drawable.idnow_country_dm;
    public static final int countryDo = R.drawable.idnow_country_do;
    public static final int countryDz = R.drawable.idnow_country_dz;
    /**
     * Each of these lines compiles only while R declares the drawable it names. Dropping or
     * renaming one there breaks the build of this class rather than failing at run time.
     */
    public static final int countryEa = R.drawable.idnow_country_ea;
    public static final int countryEc = R.drawable.idnow_country_ec;
    public static final int countryEe = R.drawable.idnow_country_ee;
    public static final int countryEg = R.drawable.idnow_country_eg;
    public static final int countryEh = R.drawable.idnow_country_eh;
    public static final int countryEr = R.drawable.idnow_country_er;
    public static final int countryEs = R.drawable.idnow_country_es;
    public static final int countryEt = R.drawable.idnow_country_et;
    /**
     * countryFallback and countryFilledImage use the country prefix without being two-letter
     * entries, yet they sit in the same alphabetical run. fallback sorts before fi, and
     * filled_image sorts after fi but before fj.
     */
    public static final int countryFallback = R.drawable.idnow_country_fallback;
    public static final int countryFi = R.drawable.idnow_country_fi;
    public static final int countryFilledImage = R.drawable.idnow_country_filled_image;
    public static final int countryFj = R.drawable.idnow_country_fj;
    public static final int countryFk = R.drawable.idnow_country_fk;
    public static final int countryFm = R.drawable.idnow_country_fm;
    public static final int countryFo = R.drawable.idnow_country_fo;
    public static final int countryFr = R.drawable.idnow_country_fr;
    public static final int countryGa = R.drawable.idnow_country_ga;
    public static final int countryGb = R.drawable.idnow_country_gb;
    public static final int countryGd = R.drawable.idnow_country_gd;
    public static final int countryGe = R.drawable.idnow_country_ge;
    public static final int countryGf = R.drawable.idnow_country_gf;
    public static final int countryGg = R.drawable.idnow_country_gg;
    public static final int countryGh = R.drawable.idnow_country_gh;
    public static final int countryGi = R.drawable.idnow_country_gi;
    public static final int countryGl = R.drawable.idnow_country_gl;
    public static final int countryGm = R.drawable.idnow_country_gm;
    public static final int countryGn = R.drawable.idnow_country_gn;
    public static final int countryGp = R.drawable.idnow_country_gp;
    public static final int countryGq = R.drawable.idnow_country_gq;
    public static final int countryGr = R.drawable.idnow_country_gr;
    public static final int countryGs = R.drawable.idnow_country_gs;
    public static final int countryGt = R.drawable.idnow_country_gt;
    public static final int countryGu = R.drawable.idnow_country_gu;
    public static final int countryGw = R.drawable.idnow_country_gw;
    public static final int countryGy = R.drawable.idnow_country_gy;
    public static final int countryHk = R.drawable.idnow_country_hk;
    public static final int countryHm = R.drawable.idnow_country_hm;
    public static final int countryHn = R.drawable.idnow_country_hn;
    public static final int countryHr = R.drawable.idnow_country_hr;
    public static final int countryHt = R.drawable.idnow_country_ht;
    public static final int countryHu = R.drawable.idnow_country_hu;
    public static final int countryIc = R.drawable.idnow_country_ic;
    public static final int countryId = R.drawable.idnow_country_id;
    public static final int countryIe = R.drawable.idnow_country_ie;
    public static final int countryIl = R.drawable.idnow_country_il;
    public static final int countryIm = R.drawable.idnow_country_im;
    public static final int countryIn = R.drawable.idnow_country_in;
    public static final int countryIo = R.drawable.idnow_country_io;
    public static final int countryIq = R.drawable.idnow_country_iq;
    public static final int countryIr = R.drawable.idnow_country_ir;
    public static final int countryIs = R.drawable.idnow_country_is;
    public static final int countryIt = R.drawable.idnow_country_it;
    public static final int countryJe = R.drawable.idnow_country_je;
    public static final int countryJm = R.drawable.idnow_country_jm;
    public static final int countryJo = R.drawable.idnow_country_jo;
    public static final int countryJp = R.drawable.idnow_country_jp;
    public static final int countryKe = R.drawable.idnow_country_ke;
    public static final int countryKg = R.drawable.idnow_country_kg;
    public static final int countryKh = R.drawable.idnow_country_kh;
    public static final int countryKi = R.drawable.idnow_country_ki;
    public static final int countryKm = R.drawable.idnow_country_km;
    public static final int countryKn = R.drawable.idnow_country_kn;
    public static final int countryKp = R.drawable.idnow_country_kp;
    public static final int countryKr = R.drawable.idnow_country_kr;
    public static final int countryKw = R.drawable.idnow_country_kw;
    public static final int countryKy = R.drawable.idnow_country_ky;
    public static final int countryKz = R.drawable.idnow_country_kz;
    public static final int countryLa = R.drawable.idnow_country_la;
    public static final int countryLb = R.drawable.idnow_country_lb;
    public static final int countryLc = R.drawable.idnow_country_lc;
    public static final int countryLi = R.drawable.idnow_country_li;
    public static final int countryLk = R.drawable.idnow_country_lk;
    public static final int countryLr = R.drawable.idnow_country_lr;
    public static final int countryLs = R.drawable.idnow_country_ls;
    public static final int countryLt = R.drawable.idnow_country_lt;
    public static final int countryLu = R.drawable.idnow_country_lu;
    public static final int countryLv = R.drawable.idnow_country_lv;
    public static final int countryLy = R.drawable.idnow_country_ly;
    public static final int countryMa = R.drawable.idnow_country_ma;
    public static final int countryMc = R.drawable.idnow_country_mc;
    public static final int countryMd = R.drawable.idnow_country_md;
    public static final int countryMe = R.drawable.idnow_country_me;
    public static final int countryMf = R.drawable.idnow_country_mf;
    public static final int countryMg = R.drawable.idnow_country_mg;
    public static final int countryMh = R.drawable.idnow_country_mh;
    public static final int countryMk = R.drawable.idnow_country_mk;
    public static final int countryMl = R.drawable.idnow_country_ml;
    public static final int countryMm = R.drawable.idnow_country_mm;
    public static final int countryMn = R.drawable.idnow_country_mn;
    public static final int countryMo = R.drawable.idnow_country_mo;
    public static final int countryMp = R.drawable.idnow_country_mp;
    public static final int countryMq = R.drawable.idnow_country_mq;
    public static final int countryMr = R.drawable.idnow_country_mr;
    public static final int countryMs = R.drawable.idnow_country_ms;
    public static final int countryMt = R.drawable.idnow_country_mt;
    public static final int countryMu = R.drawable.idnow_country_mu;
    public static final int countryMv = R.drawable.idnow_country_mv;
    public static final int countryMw = R.drawable.idnow_country_mw;
    public static final int countryMx = R.drawable.idnow_country_mx;
    public static final int countryMy = R.drawable.idnow_country_my;
    public static final int countryMz = R.drawable.idnow_country_mz;
    public static final int countryNa = R.drawable.idnow_country_na;
    public static final int countryNc = R.drawable.idnow_country_nc;
    public static final int countryNe = R.drawable.idnow_country_ne;
    public static final int countryNf = R.drawable.idnow_country_nf;
    public static final int countryNg = R.drawable.idnow_country_ng;
    public static final int countryNi = R.drawable.idnow_country_ni;
    public static final int countryNl = R.drawable.idnow_country_nl;
    public static final int countryNo = R.drawable.idnow_country_no;
    public static final int countryNp = R.drawable.idnow_country_np;
    public static final int countryNr = R.drawable.idnow_country_nr;
    public static final int countryNu = R.drawable.idnow_country_nu;
    public static final int countryNz = R.drawable.idnow_country_nz;
    public static final int countryOm = R.drawable.idnow_country_om;
    public static final int countryPa = R.drawable.idnow_country_pa;
    public static final int countryPe = R.drawable.idnow_country_pe;
    public static final int countryPf = R.drawable.idnow_country_pf;
    public static final int countryPg = R.drawable.idnow_country_pg;
    public static final int countryPh = R.drawable.idnow_country_ph;
    public static final int countryPk = R.drawable.idnow_country_pk;
    public static final int countryPl = R.drawable.idnow_country_pl;
    public static final int countryPm = R.drawable.idnow_country_pm;
    public static final int countryPn = R.drawable.idnow_country_pn;
    public static final int countryPr = R.drawable.idnow_country_pr;
    public static final int countryPs = R.drawable.idnow_country_ps;
    public static final int countryPt = R.drawable.idnow_country_pt;
    public static final int countryPw = R.drawable.idnow_country_pw;
    public static final int countryPy = R.drawable.idnow_country_py;
    public static final int countryQa = R.drawable.idnow_country_qa;
    public static final int countryRe = R.drawable.idnow_country_re;
    public static final int countryRo = R.drawable.idnow_country_ro;
    public static final int countryRs = R.drawable.idnow_country_rs;
    public static final int countryRu = R.drawable.idnow_country_ru;
    public static final int countryRw = R.drawable.idnow_country_rw;
    public static final int countrySa = R.drawable.idnow_country_sa;
    public static final int countrySb = R.drawable.idnow_country_sb;
    public static final int countrySc = R.drawable.idnow_country_sc;
    public static final int countrySd = R.drawable.idnow_country_sd;
    public static final int countrySe = R.drawable.idnow_country_se;
    public static final int countrySg = R.drawable.idnow_country_sg;
    public static final int countrySh = R.drawable.idnow_country_sh;
    public static final int countrySi = R.drawable.idnow_country_si;
    public static final int countrySj = R.drawable.idnow_country_sj;
    public static final int countrySk = R.drawable.idnow_country_sk;
    public static final int countrySl = R.drawable.idnow_country_sl;
    public static final int countrySm = R.drawable.idnow_country_sm;
    public static final int countrySn = R.drawable.idnow_country_sn;
    public static final int countrySo = R.drawable.idnow_country_so;
    public static final int countrySr = R.drawable.idnow_country_sr;
    public static final int countrySs = R.drawable.idnow_country_ss;
    public static final int countrySt = R.drawable.idnow_country_st;
    public static final int countrySv = R.drawable.idnow_country_sv;
    public static final int countrySx = R.drawable.idnow_country_sx;
    public static final int countrySy = R.drawable.idnow_country_sy;
    public static final int countrySz = R.drawable.idnow_country_sz;
    public static final int countryTa = R.drawable.idnow_country_ta;
    public static final int countryTc = R.drawable.idnow_country_tc;
    public static final int countryTd = R.drawable.idnow_country_td;
    public static final int countryTf = R.drawable.idnow_country_tf;
    public static final int countryTg = R.drawable.idnow_country_tg;
    public static final int countryTh = R.drawable.idnow_country_th;
    public static final int countryTj = R.drawable.idnow_country_tj;
    public static final int countryTk = R.drawable.idnow_country_tk;
    public static final int countryTl = R.drawable.idnow_country_tl;
    public static final int countryTm = R.drawable.idnow_country_tm;
    public static final int countryTn = R.drawable.idnow_country_tn;
    public static final int countryTo = R.drawable.idnow_country_to;
    public static final int countryTr = R.drawable.idnow_country_tr;
    public static final int countryTt = R.drawable.idnow_country_tt;
    public static final int countryTv = R.drawable.idnow_country_tv;
    public static final int countryTw = R.drawable.idnow_country_tw;
    public static final int countryTz = R.drawable.idnow_country_tz;
    public static final int countryUa = R.drawable.idnow_country_ua;
    public static final int countryUg = R.drawable.idnow_country_ug;
    public static final int countryUm = R.drawable.idnow_country_um;
    public static final int countryUs = R.drawable.idnow_country_us;
    public static final int countryUy = R.drawable.idnow_country_uy;
    public static final int countryUz = R.drawable.idnow_country_uz;
    public static final int countryVa = R.drawable.idnow_country_va;
    public static final int countryVc = R.drawable.idnow_country_vc;
    public static final int countryVe = R.drawable.idnow_country_ve;
    public static final int countryVg = R.drawable.idnow_country_vg;
    public static final int countryVi = R.drawable.idnow_country_vi;
    public static final int countryVn = R.drawable.idnow_country_vn;
    public static final int countryVu = R.drawable.idnow_country_vu;
    public static final int countryWf = R.drawable.idnow_country_wf;
    public static final int countryWs = R.drawable.idnow_country_ws;
    public static final int countryXk = R.drawable.idnow_country_xk;
    public static final int countryYe = R.drawable.idnow_country_ye;
    public static final int countryYt = R.drawable.idnow_country_yt;
    public static final int countryZa = R.drawable.idnow_country_za;
    public static final int countryZm = R.drawable.idnow_country_zm;
    /**
     * countryZw ends the country run. The fields after it return to other image names, still in
     * alphabetical order of their R names.
     */
    public static final int countryZw = R.drawable.idnow_country_zw;
    /**
     * The collapsed and expanded icons are two separate drawables with separate ids here; no field
     * combines them.
     */
    public static final int groupCollapsedIcon = R.drawable.idnow_group_collapsed_icon;
    public static final int groupExpandedIcon = R.drawable.idnow_group_expanded_icon;
    /**
     * Back precedes front only because of the alphabetical order of the resource names; the two
     * are independent ids.
     */
    public static final int idealBackDocument = R.drawable.idnow_ideal_back_document;
    public static final int idealFrontDocument = R.drawable.idnow_ideal_front_document;
    /**
     * liveness_frame keeps its underscore like the arrow fields, so its spelling matches the
     * resource suffix directly.
     */
    public static final int liveness_frame = R.drawable.idnow_liveness_frame;
    /**
     * selectCountryImage is the last field that reads the first prefix; every field after it reads
     * drawables with a different prefix.
     */
    public static final int selectCountryImage = R.drawable.idnow_select_country_image;

    // The face liveness module (com.jalvolia.zoom.sdk.R).
    public static final int appicon = R.drawable.zoom_appicon;
    /**
     * In this block each field name equals the full resource name, prefix included, so field and R
     * entry match character for character. appicon, just above, is the one field in this block
     * that drops the prefix.
     */
    public static final int zoom_animated_result_background = R.drawable.zoom_animated_result_background;
    /**
     * From here to the end, entries are in alphabetical order of resource name, so a new one goes
     * where its name sorts. appicon alone stands ahead of that order.
     */
    public static final int zoom_animated_success_foreground = R.drawable.zoom_animated_success_foreground;
    /**
     * The unsuccess foreground appears here in three forms, each with its own id: this animated
     * one, and a static and a plain vector drawable further down. The success foreground has the
     * same three forms.
     */
    public static final int zoom_animated_unsuccess_foreground = R.drawable.zoom_animated_unsuccess_foreground;
    public static final int zoom_background_border = R.drawable.zoom_background_border;
    public static final int zoom_button_background = R.drawable.zoom_button_background;
    public static final int zoom_button_disabled_background = R.drawable.zoom_button_disabled_background;
    public static final int zoom_button_highlight_background = R.drawable.zoom_button_highlight_background;
    public static final int zoom_button_text_state = R.drawable.zoom_button_text_state;
    public static final int zoom_gradient = R.drawable.zoom_gradient;
    public static final int zoom_idscan_capture_instructions_background = R.drawable.zoom_idscan_capture_instructions_background;
    public static final int zoom_idscan_review_instructions_background = R.drawable.zoom_idscan_review_instructions_background;
    /**
     * The active and inactive torch images are separate ids. They sit apart because
     * internal_branding_logo_id_check, internal_camera, internal_cancel and internal_ideal sort
     * between them.
     */
    public static final int zoom_internal_active_torch = R.drawable.zoom_internal_active_torch;
    public static final int zoom_internal_branding_logo_id_check = R.drawable.zoom_internal_branding_logo_id_check;
    public static final int zoom_internal_camera = R.drawable.zoom_internal_camera;
    public static final int zoom_internal_cancel = R.drawable.zoom_internal_cancel;
    public static final int zoom_internal_ideal = R.drawable.zoom_internal_ideal;
    public static final int zoom_internal_inactive_torch = R.drawable.zoom_internal_inactive_torch;
    public static final int zoom_internal_logo = R.drawable.zoom_internal_logo;
    public static final int zoom_internal_your_app_logo = R.drawable.zoom_internal_your_app_logo;
    public static final int zoom_logo_big = R.drawable.zoom_logo_big;
    public static final int zoom_oval_ideal = R.drawable.zoom_oval_ideal;
    public static final int zoom_progress_bar = R.drawable.zoom_progress_bar;
    public static final int zoom_ready_header_background = R.drawable.zoom_ready_header_background;
    public static final int zoom_ready_subtext_background = R.drawable.zoom_ready_subtext_background;
    /**
     * Like the two foregrounds, the result background appears both as a plain vector drawable here
     * and as a static one on the next line.
     */
    public static final int zoom_result_background_vector_drawable = R.drawable.zoom_result_background_vector_drawable;
    public static final int zoom_static_result_background_vector_drawable = R.drawable.zoom_static_result_background_vector_drawable;
    public static final int zoom_static_success_foreground_vector_drawable = R.drawable.zoom_static_success_foreground_vector_drawable;
    public static final int zoom_static_unsuccess_foreground_vector_drawable = R.drawable.zoom_static_unsuccess_foreground_vector_drawable;
    public static final int zoom_success_foreground_vector_drawable = R.drawable.zoom_success_foreground_vector_drawable;
    /**
     * This is the last field of the class. A new drawable with this prefix goes in its sorted
     * position, with the field named exactly as in R, so that each field keeps matching its R
     * entry.
     */
    public static final int zoom_unsuccess_foreground_vector_drawable = R.drawable.zoom_unsuccess_foreground_vector_drawable;
}
