package de.valvidex.render;

/**
 * Each field is a compile-time constant, so javac copies its value into every class that reads it.
 * Changing a value here has no effect on a caller until that caller is recompiled. All values in
 * this class are distinct, so looking a field up by its value finds exactly one name.
 */
public final class ViewResourceIds {

    /**
     * The unsuffixed uppercase ids run one apart from A to Z, 2131230921 to 2131230946. They
     * continue directly from resourceLowerB to resourceLowerZ (2131230896 to 2131230920). The span
     * from lowercase b to uppercase Z is therefore 51 consecutive values.
     */
    public static final int resourceUpperA = 2131230921;
    /**
     * Digit rows 0 to 2 repeat every 52 values (26 lowercase ids, then 26 uppercase). For example,
     * A0 to A1 is 2131230973 to 2131231025, a step of 52, and A1 to A2 is another 52. Within each
     * row the uppercase block sits 26 above the lowercase block. Arithmetic such as id + 52 or id
     * + 26 therefore holds only for rows 0 to 2.
     */
    public static final int resourceUpperA0 = 2131230973;
    public static final int resourceUpperA1 = 2131231025;
    public static final int resourceUpperA2 = 2131231077;
    /**
     * Row 3 keeps the 52 stride only from A3 to W3, ending at 2131231151. X3, Y3 and Z3 are not in
     * that run.
     */
    public static final int resourceUpperA3 = 2131231129;
    /**
     * Uppercase row 4 exists only for A4 to O4 and runs 2131231787 to 2131231801. It follows
     * straight on from resourceLowerZ4 (2131231786), so the range from lowercase l4 to uppercase
     * O4 is one unbroken run.
     */
    public static final int resourceUpperA4 = 2131231787;

    public static final int resourceUpperB = 2131230922;
    public static final int resourceUpperB0 = 2131230974;
    public static final int resourceUpperB1 = 2131231026;
    public static final int resourceUpperB2 = 2131231078;
    public static final int resourceUpperB3 = 2131231130;
    public static final int resourceUpperB4 = 2131231788;

    public static final int resourceUpperC = 2131230923;
    public static final int resourceUpperC0 = 2131230975;
    public static final int resourceUpperC1 = 2131231027;
    public static final int resourceUpperC2 = 2131231079;
    public static final int resourceUpperC3 = 2131231131;
    public static final int resourceUpperC4 = 2131231789;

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

    public static final int resourceUpperO = 2131230935;
    public static final int resourceUpperO0 = 2131230987;
    public static final int resourceUpperO1 = 2131231039;
    public static final int resourceUpperO2 = 2131231091;
    public static final int resourceUpperO3 = 2131231143;
    public static final int resourceUpperO4 = 2131231801;

    public static final int resourceUpperP = 2131230936;
    public static final int resourceUpperP0 = 2131230988;
    public static final int resourceUpperP1 = 2131231040;
    public static final int resourceUpperP2 = 2131231092;
    /**
     * P to Z have no row 4 field. Code that builds names or ids for row 4 must stop at O.
     */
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

    public static final int resourceUpperW = 2131230943;
    public static final int resourceUpperW0 = 2131230995;
    public static final int resourceUpperW1 = 2131231047;
    public static final int resourceUpperW2 = 2131231099;
    public static final int resourceUpperW3 = 2131231151;

    public static final int resourceUpperX = 2131230944;
    public static final int resourceUpperX0 = 2131230996;
    public static final int resourceUpperX1 = 2131231048;
    public static final int resourceUpperX2 = 2131231100;
    /**
     * X3 is 2131231414 and Y3 follows at 2131231415. The previous row 3 value, W3, is 2131231151,
     * so "row 3 base + letter index" gives the wrong id from X onward.
     */
    public static final int resourceUpperX3 = 2131231414;

    public static final int resourceUpperY = 2131230945;
    public static final int resourceUpperY0 = 2131230997;
    public static final int resourceUpperY1 = 2131231049;
    public static final int resourceUpperY2 = 2131231101;
    public static final int resourceUpperY3 = 2131231415;

    public static final int resourceUpperZ = 2131230946;
    public static final int resourceUpperZ0 = 2131230998;
    public static final int resourceUpperZ1 = 2131231050;
    public static final int resourceUpperZ2 = 2131231102;
    /**
     * Z3 is 2131231427, twelve above Y3, so it is not adjacent to Y3 either.
     */
    public static final int resourceUpperZ3 = 2131231427;

    /**
     * resourceLowerA (2131230858) is the one unsuffixed id outside the consecutive lowercase run.
     * resourceLowerB is 2131230896, 38 higher. Index arithmetic from a to b does not work for the
     * base row.
     */
    public static final int resourceLowerA = 2131230858;
    /**
     * Lowercase row 0 starts at 2131230947, one above resourceUpperZ. Rows 0 to 2 then follow in
     * blocks of 52 values, lowercase first.
     */
    public static final int resourceLowerA0 = 2131230947;
    public static final int resourceLowerA1 = 2131230999;
    public static final int resourceLowerA2 = 2131231051;
    /**
     * Lowercase row 3 runs without a break from a3 (2131231103) to z3 (2131231128), directly below
     * uppercase A3.
     */
    public static final int resourceLowerA3 = 2131231103;
    /**
     * Lowercase row 4 is irregular from a4 to k4. Here a4, b4 and c4 are six apart (2131231451,
     * 2131231457, 2131231463). d4 to g4 are consecutive, h4 skips one value, and j4 sits six above
     * i4. Each of these ids has to be taken from its own field.
     */
    public static final int resourceLowerA4 = 2131231451;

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
     * From l4 (2131231772) to z4 (2131231786) lowercase row 4 is consecutive again, and it leads
     * directly into resourceUpperA4.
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

    public static final int resourceLowerZ = 2131230920;
    public static final int resourceLowerZ0 = 2131230972;
    public static final int resourceLowerZ1 = 2131231024;
    public static final int resourceLowerZ2 = 2131231076;
    public static final int resourceLowerZ3 = 2131231128;
    public static final int resourceLowerZ4 = 2131231786;
}
