/*
 * Holds static data only, with no methods: int constants that the class comment calls indices into
 * the attribute arrays, followed by int arrays of attribute ids. Nothing in the class pairs a
 * given constant with a given array, and many constants share a value (more than twenty of them
 * are 0). A constant can therefore only be used against an array whose length is greater than its
 * value. The int constants are compile-time constants, which javac copies into each class that
 * reads them. The arrays are built once when the class initialises, and every reader then shares
 * those same objects.
 */
package com.google.android.material;

/**
 * There is no instance state: every member is static and final, so readers go through the class
 * name, and final on the class stops subclassing.
 */
public final class MaterialResourceIds {
  // Indices into the attribute arrays below.
  public static final int ID_A0 = 14;
  /**
   * Because ID_A2 is a compile-time constant, a class compiled against it keeps the literal 9 in
   * its own bytecode. Changing the value here does not affect such a class until it is recompiled.
   * ID_W2 also holds 9, so the two cannot be told apart at runtime.
   */
  public static final int ID_A2 = 9;
  public static final int ID_A3 = 1;
  public static final int ID_A5 = 13;
  /**
   * The 6-suffix constants climb one step per name from ID_e6 = 0 through ID_z6 = 21, then on from
   * ID_A6 = 22 to ID_Z6 = 47. Meanwhile ID_c6 is also 0 and ID_a6 is 14, so a value cannot be
   * predicted from the letter alone.
   */
  public static final int ID_A6 = 22;
  public static final int ID_B0 = 15;
  public static final int ID_B2 = 10;
  public static final int ID_B5 = 14;
  public static final int ID_B6 = 23;
  public static final int ID_C0 = 16;
  public static final int ID_C2 = 11;
  public static final int ID_C3 = 0;
  /**
   * ID_C4, ID_E4, ID_H4, ID_V4 and ID_x4 all hold 0. ID_H4 to ID_Q4 count 0 to 9, and ID_V4 to
   * ID_Z4 count 0 to 4. Index 0 reaches the first element of any non-empty array, but STYLEABLE_d
   * below is empty, so even 0 would throw ArrayIndexOutOfBoundsException there.
   */
  public static final int ID_C4 = 0;
  public static final int ID_C5 = 15;
  public static final int ID_C6 = 24;
  /**
   * Constants without a digit suffix run in separate sequences: ID_D to ID_J count 0 to 6, ID_W to
   * ID_Z count 0 to 3, ID_l to ID_s count 0 to 7, and ID_v to ID_w count 0 to 1. ID_L to ID_S
   * count 1 to 8, so that run has no constant for position 0.
   */
  public static final int ID_D = 0;
  public static final int ID_D0 = 17;
  public static final int ID_D2 = 12;
  public static final int ID_D3 = 1;
  public static final int ID_D5 = 16;
  public static final int ID_D6 = 25;
  public static final int ID_E = 1;
  public static final int ID_E0 = 18;
  public static final int ID_E2 = 13;
  public static final int ID_E3 = 2;
  public static final int ID_E4 = 0;
  public static final int ID_E5 = 17;
  public static final int ID_E6 = 26;
  public static final int ID_F = 2;
  public static final int ID_F0 = 19;
  public static final int ID_F2 = 14;
  public static final int ID_F5 = 18;
  public static final int ID_F6 = 27;
  public static final int ID_G = 3;
  public static final int ID_G0 = 20;
  public static final int ID_G2 = 15;
  public static final int ID_G3 = 0;
  public static final int ID_G5 = 19;
  public static final int ID_G6 = 28;
  public static final int ID_H = 4;
  public static final int ID_H0 = 21;
  public static final int ID_H2 = 16;
  public static final int ID_H3 = 1;
  public static final int ID_H4 = 0;
  public static final int ID_H5 = 20;
  public static final int ID_H6 = 29;
  public static final int ID_I = 5;
  public static final int ID_I0 = 22;
  /**
   * The 1-suffix constants fall in short runs that restart at 0: ID_I1 and ID_J1, ID_T1 to ID_V1,
   * ID_k1 to ID_m1, ID_r1 to ID_t1, and the longer ID_c1 = 0 up to ID_i1 = 6. ID_M1, the pair
   * ID_O1/ID_P1 and the pair ID_o1/ID_p1 stand apart.
   */
  public static final int ID_I1 = 0;
  /**
   * ID_H2 is 16 and ID_I2 is 19, so no 2-suffix constant holds 17 or 18. ID_J2 = 20 then ends the
   * run that starts at ID_A2 = 9.
   */
  public static final int ID_I2 = 19;
  public static final int ID_I3 = 2;
  public static final int ID_I4 = 1;
  public static final int ID_I5 = 21;
  public static final int ID_I6 = 30;
  public static final int ID_J = 6;
  public static final int ID_J0 = 23;
  public static final int ID_J1 = 1;
  public static final int ID_J2 = 20;
  public static final int ID_J4 = 2;
  public static final int ID_J5 = 22;
  public static final int ID_J6 = 31;
  public static final int ID_K0 = 24;
  public static final int ID_K4 = 3;
  public static final int ID_K5 = 23;
  public static final int ID_K6 = 32;
  public static final int ID_L = 1;
  public static final int ID_L0 = 25;
  public static final int ID_L2 = 0;
  public static final int ID_L3 = 0;
  public static final int ID_L4 = 4;
  public static final int ID_L5 = 24;
  public static final int ID_L6 = 33;
  public static final int ID_M = 2;
  public static final int ID_M0 = 26;
  public static final int ID_M1 = 0;
  public static final int ID_M2 = 1;
  public static final int ID_M4 = 5;
  public static final int ID_M5 = 25;
  public static final int ID_M6 = 34;
  public static final int ID_N = 3;
  public static final int ID_N0 = 27;
  public static final int ID_N2 = 2;
  public static final int ID_N4 = 6;
  public static final int ID_N6 = 35;
  public static final int ID_O = 4;
  public static final int ID_O0 = 28;
  public static final int ID_O1 = 0;
  public static final int ID_O4 = 7;
  public static final int ID_O5 = 0;
  public static final int ID_O6 = 36;
  public static final int ID_P = 5;
  public static final int ID_P0 = 29;
  public static final int ID_P1 = 1;
  public static final int ID_P2 = 1;
  public static final int ID_P4 = 8;
  public static final int ID_P5 = 1;
  public static final int ID_P6 = 37;
  public static final int ID_Q = 6;
  public static final int ID_Q0 = 30;
  public static final int ID_Q2 = 2;
  public static final int ID_Q4 = 9;
  public static final int ID_Q5 = 2;
  public static final int ID_Q6 = 38;
  public static final int ID_R = 7;
  public static final int ID_R0 = 31;
  public static final int ID_R2 = 3;
  public static final int ID_R5 = 3;
  public static final int ID_R6 = 39;
  public static final int ID_S = 8;
  public static final int ID_S0 = 32;
  public static final int ID_S2 = 4;
  public static final int ID_S5 = 4;
  public static final int ID_S6 = 40;
  public static final int ID_T0 = 33;
  public static final int ID_T1 = 0;
  /**
   * ID_S2 is 4 and ID_T2 is 6, so this run has no 5. Among the 2-suffix constants only ID_w2 holds
   * 5, in the separate run from ID_r2 = 0 to ID_z2 = 8.
   */
  public static final int ID_T2 = 6;
  public static final int ID_T5 = 5;
  public static final int ID_T6 = 41;
  public static final int ID_U0 = 34;
  public static final int ID_U1 = 1;
  public static final int ID_U2 = 7;
  public static final int ID_U5 = 6;
  public static final int ID_U6 = 42;
  public static final int ID_V0 = 35;
  public static final int ID_V1 = 2;
  public static final int ID_V2 = 8;
  public static final int ID_V4 = 0;
  public static final int ID_V5 = 7;
  public static final int ID_V6 = 43;
  public static final int ID_W = 0;
  public static final int ID_W0 = 36;
  public static final int ID_W2 = 9;
  public static final int ID_W3 = 0;
  public static final int ID_W4 = 1;
  public static final int ID_W5 = 8;
  public static final int ID_W6 = 44;
  public static final int ID_X = 1;
  public static final int ID_X0 = 37;
  public static final int ID_X3 = 1;
  public static final int ID_X4 = 2;
  public static final int ID_X5 = 9;
  public static final int ID_X6 = 45;
  public static final int ID_Y = 2;
  /**
   * The run from ID_m0 = 0 up to ID_X0 = 37 rises by one per name, but ID_Y0 jumps to 39, so no
   * 0-suffix constant holds 38. ID_Z0 = 40 and ID_a1 = 41 then carry the count on.
   */
  public static final int ID_Y0 = 39;
  public static final int ID_Y2 = 0;
  public static final int ID_Y3 = 2;
  public static final int ID_Y4 = 3;
  public static final int ID_Y5 = 10;
  public static final int ID_Y6 = 46;
  public static final int ID_Z = 3;
  public static final int ID_Z0 = 40;
  public static final int ID_Z2 = 1;
  public static final int ID_Z3 = 3;
  public static final int ID_Z4 = 4;
  /**
   * In the run that restarts at ID_O5 = 0, ID_Y5 is 10 and ID_Z5 is 12, so 11 is unused there.
   * ID_y5 = 11 and ID_z5 = 12 belong to the other run, which climbs from ID_n5 = 0 to ID_M5 = 25;
   * ID_k5 duplicates its 0.
   */
  public static final int ID_Z5 = 12;
  public static final int ID_Z6 = 47;
  public static final int ID_a0 = 4;
  public static final int ID_a1 = 41;
  public static final int ID_a3 = 2;
  public static final int ID_a4 = 4;
  public static final int ID_a5 = 5;
  public static final int ID_a6 = 14;
  public static final int ID_a7 = 48;
  public static final int ID_b0 = 5;
  public static final int ID_b3 = 3;
  public static final int ID_b4 = 5;
  public static final int ID_b5 = 6;
  public static final int ID_b7 = 49;
  public static final int ID_c0 = 6;
  public static final int ID_c1 = 0;
  public static final int ID_c3 = 4;
  public static final int ID_c4 = 6;
  public static final int ID_c5 = 7;
  public static final int ID_c6 = 0;
  public static final int ID_c7 = 50;
  public static final int ID_d0 = 7;
  public static final int ID_d1 = 1;
  public static final int ID_d3 = 5;
  public static final int ID_d4 = 7;
  public static final int ID_d7 = 51;
  public static final int ID_e0 = 8;
  public static final int ID_e1 = 2;
  public static final int ID_e3 = 6;
  public static final int ID_e4 = 8;
  public static final int ID_e6 = 0;
  public static final int ID_e7 = 52;
  public static final int ID_f0 = 9;
  public static final int ID_f1 = 3;
  public static final int ID_f3 = 7;
  public static final int ID_f4 = 9;
  public static final int ID_f6 = 1;
  /**
   * ID_e7 is 52 and ID_f7 is 55, so the run that starts at ID_a7 = 48 (right after ID_Z6 = 47) has
   * no member for 53 or 54. ID_m7 = 62 is the largest value of any constant here, so an array it
   * is applied to needs at least 63 elements.
   */
  public static final int ID_f7 = 55;
  public static final int ID_g0 = 10;
  public static final int ID_g1 = 4;
  public static final int ID_g3 = 8;
  public static final int ID_g4 = 10;
  public static final int ID_g6 = 2;
  public static final int ID_g7 = 56;
  public static final int ID_h0 = 11;
  public static final int ID_h1 = 5;
  public static final int ID_h3 = 9;
  public static final int ID_h4 = 11;
  public static final int ID_h6 = 3;
  public static final int ID_h7 = 57;
  public static final int ID_i1 = 6;
  public static final int ID_i4 = 12;
  public static final int ID_i6 = 4;
  public static final int ID_i7 = 58;
  public static final int ID_j2 = 0;
  public static final int ID_j3 = 0;
  public static final int ID_j4 = 13;
  public static final int ID_j6 = 5;
  public static final int ID_j7 = 59;
  /**
   * ID_k0 and ID_p0 both hold 3, and ID_a0 to ID_h0 (4 to 11) repeat exactly the values of ID_q0
   * to ID_x0. Equal names in the two groups therefore resolve to the same position.
   */
  public static final int ID_k0 = 3;
  public static final int ID_k1 = 0;
  public static final int ID_k2 = 1;
  public static final int ID_k3 = 1;
  public static final int ID_k4 = 14;
  public static final int ID_k5 = 0;
  public static final int ID_k6 = 6;
  public static final int ID_k7 = 60;
  public static final int ID_l = 0;
  public static final int ID_l1 = 1;
  public static final int ID_l3 = 2;
  public static final int ID_l4 = 15;
  public static final int ID_l6 = 7;
  public static final int ID_l7 = 61;
  public static final int ID_m = 1;
  public static final int ID_m0 = 0;
  public static final int ID_m1 = 2;
  public static final int ID_m3 = 3;
  public static final int ID_m4 = 16;
  public static final int ID_m6 = 8;
  public static final int ID_m7 = 62;
  public static final int ID_n = 2;
  public static final int ID_n0 = 1;
  public static final int ID_n3 = 4;
  public static final int ID_n4 = 17;
  public static final int ID_n5 = 0;
  public static final int ID_n6 = 9;
  public static final int ID_o = 3;
  public static final int ID_o0 = 2;
  public static final int ID_o1 = 0;
  public static final int ID_o3 = 5;
  public static final int ID_o4 = 18;
  public static final int ID_o5 = 1;
  public static final int ID_o6 = 10;
  /**
   * ID_o7, ID_p7 and ID_q7 (0, 1, 2) form their own run, far below the 7-suffix run that starts at
   * ID_a7 = 48.
   */
  public static final int ID_o7 = 0;
  public static final int ID_p = 4;
  public static final int ID_p0 = 3;
  public static final int ID_p1 = 1;
  public static final int ID_p2 = 0;
  public static final int ID_p3 = 6;
  public static final int ID_p4 = 19;
  public static final int ID_p5 = 2;
  public static final int ID_p6 = 11;
  public static final int ID_p7 = 1;
  public static final int ID_q = 5;
  public static final int ID_q0 = 4;
  /**
   * ID_p3 is 6 and ID_q3 jumps to 10. The values 7 to 9 in the 3-suffix group are held by ID_f3,
   * ID_g3 and ID_h3 instead, so the alphabetical order of the names does not follow numeric order.
   */
  public static final int ID_q3 = 10;
  public static final int ID_q4 = 20;
  public static final int ID_q5 = 3;
  public static final int ID_q6 = 12;
  public static final int ID_q7 = 2;
  public static final int ID_r = 6;
  public static final int ID_r0 = 5;
  public static final int ID_r1 = 0;
  public static final int ID_r2 = 0;
  public static final int ID_r3 = 11;
  public static final int ID_r5 = 4;
  public static final int ID_r6 = 13;
  public static final int ID_s = 7;
  public static final int ID_s0 = 6;
  public static final int ID_s1 = 1;
  public static final int ID_s2 = 1;
  public static final int ID_s5 = 5;
  public static final int ID_s6 = 14;
  public static final int ID_t0 = 7;
  public static final int ID_t1 = 2;
  public static final int ID_t2 = 2;
  public static final int ID_t3 = 0;
  public static final int ID_t5 = 6;
  public static final int ID_t6 = 15;
  public static final int ID_u0 = 8;
  public static final int ID_u2 = 3;
  public static final int ID_u3 = 1;
  public static final int ID_u5 = 7;
  public static final int ID_u6 = 16;
  public static final int ID_v = 0;
  public static final int ID_v0 = 9;
  public static final int ID_v2 = 4;
  public static final int ID_v5 = 8;
  public static final int ID_v6 = 17;
  public static final int ID_w = 1;
  public static final int ID_w0 = 10;
  public static final int ID_w2 = 5;
  public static final int ID_w3 = 0;
  public static final int ID_w5 = 9;
  public static final int ID_w6 = 18;
  public static final int ID_x0 = 11;
  public static final int ID_x2 = 6;
  public static final int ID_x3 = 1;
  public static final int ID_x4 = 0;
  public static final int ID_x5 = 10;
  public static final int ID_x6 = 19;
  public static final int ID_y0 = 12;
  public static final int ID_y2 = 7;
  public static final int ID_y5 = 11;
  public static final int ID_y6 = 20;
  public static final int ID_z0 = 13;
  public static final int ID_z2 = 8;
  public static final int ID_z3 = 0;
  public static final int ID_z5 = 12;
  public static final int ID_z6 = 21;

  // Attribute id arrays.
  public static final int[] STYLEABLE_a = {
    2130968641, 2130968648, 2130968649, 2130968835, 2130968836, 2130968837, 2130968838, 2130968839,
    2130968840, 2130968930, 2130968947, 2130968948, 2130968973, 2130969065, 2130969072, 2130969078,
    2130969079, 2130969082, 2130969099, 2130969120, 2130969237, 2130969387, 2130969435, 2130969442,
    2130969443, 2130969569, 2130969572, 2130969663, 2130969673
  };
  /**
   * This array has one element, so 0 is its only valid index. Declaring the field final fixes only
   * the reference: any code that can see the array can still overwrite its contents, and since the
   * object is shared, every other reader would see that write.
   */
  public static final int[] STYLEABLE_b = {16842931};
  public static final int[] STYLEABLE_c = {16843071};
  /**
   * This array has length 0. Any index, including 0, throws ArrayIndexOutOfBoundsException, and a
   * loop over it runs no times.
   */
  public static final int[] STYLEABLE_d = {};
  /**
   * Five of these six ids also appear in STYLEABLE_a, but at other positions. For example,
   * 2130969065 is index 3 here and index 13 there, so an index worked out for one array picks a
   * different id in the other.
   */
  public static final int[] STYLEABLE_e = {
    2130968641, 2130968648, 2130968795, 2130969065, 2130969572, 2130969673
  };
  public static final int[] STYLEABLE_f = {2130968993, 2130969105};
  public static final int[] STYLEABLE_g = {
    16842994, 2130968695, 2130968696, 2130969225, 2130969226, 2130969383, 2130969513, 2130969515
  };
  /**
   * This holds the same six ids in the same order as STYLEABLE_f5, yet the two fields are separate
   * array objects. == between them is false, Arrays.equals is true, and writing into one leaves
   * the other unchanged.
   */
  public static final int[] STYLEABLE_h = {
    16843036, 16843156, 16843157, 16843158, 16843532, 16843533
  };
  /**
   * 16843161 is index 1 here but index 0 in STYLEABLE_j and in STYLEABLE_g5.
   */
  public static final int[] STYLEABLE_i = {16842960, 16843161};
  public static final int[] STYLEABLE_j = {16843161, 16843849, 16843850, 16843851};
  public static final int[] STYLEABLE_k = {
    16842964, 16843919, 16844096, 2130968973, 2130968994, 2130969215, 2130969216, 2130969543
  };
  public static final int[] STYLEABLE_t = {2130969537, 2130969538, 2130969540, 2130969541};
  public static final int[] STYLEABLE_u = {2130969212, 2130969213};
  public static final int[] STYLEABLE_x = {16843033, 2130969528, 2130969661, 2130969662};
  public static final int[] STYLEABLE_y = {16843074, 2130969657, 2130969658, 2130969659};
  public static final int[] STYLEABLE_z = {
    16842804, 16843117, 16843118, 16843119, 16843120, 16843666, 16843667
  };
  /**
   * This array has 21 entries (indices 0 to 20). Its first id, 16842804, also opens STYLEABLE_z,
   * STYLEABLE_l0, STYLEABLE_F3, STYLEABLE_n7 and STYLEABLE_s7.
   */
  public static final int[] STYLEABLE_A = {
    16842804, 2130968635, 2130968636, 2130968637, 2130968638, 2130968639, 2130968957, 2130968958,
    2130968959, 2130968960, 2130968962, 2130968963, 2130968964, 2130968965, 2130969017, 2130969041,
    2130969050, 2130969144, 2130969218, 2130969613, 2130969641
  };
  /**
   * The ids are not consecutive: 2130968592 is absent between 2130968591 and 2130968593. The
   * position of an id here therefore cannot be found by subtracting the first id from it.
   */
  public static final int[] STYLEABLE_B = {
    16842839, 16842926, 2130968579, 2130968580, 2130968581, 2130968582, 2130968583, 2130968584,
    2130968585, 2130968586, 2130968587, 2130968588, 2130968589, 2130968590, 2130968591, 2130968593,
    2130968594, 2130968595, 2130968596, 2130968597, 2130968598, 2130968599, 2130968600, 2130968601,
    2130968602, 2130968603, 2130968604, 2130968605, 2130968606, 2130968607, 2130968608, 2130968609,
    2130968610, 2130968611, 2130968615, 2130968616, 2130968617, 2130968618, 2130968619, 2130968634,
    2130968671, 2130968688, 2130968689, 2130968690, 2130968691, 2130968692, 2130968698, 2130968699,
    2130968747, 2130968757, 2130968803, 2130968804, 2130968805, 2130968806, 2130968807, 2130968808,
    2130968809, 2130968816, 2130968817, 2130968824, 2130968850, 2130968944, 2130968945, 2130968946,
    2130968949, 2130968951, 2130968967, 2130968968, 2130968970, 2130968971, 2130968972, 2130969078,
    2130969096, 2130969221, 2130969222, 2130969223, 2130969224, 2130969227, 2130969228, 2130969229,
    2130969230, 2130969231, 2130969232, 2130969233, 2130969234, 2130969235, 2130969408, 2130969409,
    2130969410, 2130969434, 2130969436, 2130969446, 2130969448, 2130969449, 2130969450, 2130969472,
    2130969473, 2130969474, 2130969475, 2130969525, 2130969526, 2130969580, 2130969624, 2130969626,
    2130969627, 2130969628, 2130969630, 2130969631, 2130969632, 2130969633, 2130969636, 2130969637,
    2130969675, 2130969676, 2130969679, 2130969680, 2130969718, 2130969727, 2130969728, 2130969729,
    2130969730, 2130969731, 2130969732, 2130969733, 2130969734, 2130969735, 2130969736
  };
  public static final int[] STYLEABLE_C = {
    2130968642, 2130968652, 2130968654, 2130969080, 2130969296, 2130969391, 2130969717
  };
  public static final int[] STYLEABLE_K = {
    16843065, 2130969070, 2130969100, 2130969305, 2130969506, 2130969508, 2130969687, 2130969690,
    2130969692
  };
  public static final int[] STYLEABLE_T = {
    2130968650, 2130968973, 2130969005, 2130969006, 2130969007, 2130969008, 2130969009, 2130969073,
    2130969402, 2130969404, 2130969405
  };
  public static final int[] STYLEABLE_U = {
    2130968650, 2130968973, 2130969112, 2130969115, 2130969117, 2130969118, 2130969121, 2130969133,
    2130969134, 2130969135, 2130969141, 2130969303
  };
  public static final int[] STYLEABLE_V = {
    16843840, 2130968650, 2130968661, 2130968662, 2130968663, 2130968664, 2130968665, 2130968667,
    2130968668, 2130968669, 2130969058, 2130969478, 2130969481
  };
  public static final int[] STYLEABLE_i0 = {2130968620};
  /**
   * 2130968844 is index 10 here and index 3 in STYLEABLE_R4. STYLEABLE_R4 lists 2130968841 to
   * 2130968847 without gaps, while this array skips 2130968843 and 2130968846.
   */
  public static final int[] STYLEABLE_j0 = {
    16843071, 16843072, 2130968715, 2130968716, 2130968717, 2130968720, 2130968721, 2130968724,
    2130968841, 2130968842, 2130968844, 2130968845, 2130968847
  };
  /**
   * This array has 42 entries (indices 0 to 41), listed in rising numeric order from 16842804 to
   * 2130969642.
   */
  public static final int[] STYLEABLE_l0 = {
    16842804, 16842901, 16842904, 16842923, 16843039, 16843087, 16843237, 2130968751, 2130968752,
    2130968755, 2130968756, 2130968758, 2130968759, 2130968760, 2130968762, 2130968763, 2130968764,
    2130968765, 2130968766, 2130968767, 2130968768, 2130968773, 2130968774, 2130968775, 2130968777,
    2130968788, 2130968789, 2130968790, 2130968791, 2130968792, 2130968793, 2130968794, 2130968984,
    2130969071, 2130969083, 2130969087, 2130969457, 2130969478, 2130969481, 2130969510, 2130969638,
    2130969642
  };
  public static final int[] STYLEABLE_b1 = {
    2130968750, 2130968769, 2130968770, 2130968771, 2130969476, 2130969516, 2130969517
  };
  public static final int[] STYLEABLE_j1 = {2130969101, 2130969103, 2130969104};
  public static final int[] STYLEABLE_n1 = {2130968784, 2130968787};
  public static final int[] STYLEABLE_q1 = {2130968785, 2130969288, 2130969477};
  /**
   * This array has 17 entries, so valid indices run 0 to 16.
   */
  public static final int[] STYLEABLE_u1 = {
    2130968799, 2130968800, 2130968848, 2130968996, 2130968997, 2130968998, 2130968999, 2130969000,
    2130969001, 2130969002, 2130969299, 2130969467, 2130969469, 2130969544, 2130969663, 2130969664,
    2130969674
  };
  public static final int[] STYLEABLE_v1 = {2130969156, 2130969157};
  public static final int[] STYLEABLE_w1 = {16843173, 16843551, 2130968621};
  public static final int[] STYLEABLE_x1 = {16843015, 2130968693, 2130968700, 2130968701};
  /**
   * STYLEABLE_B1 holds nearly the same ids but inserts 16843189 and 16843190 after 16843072. As a
   * result, 16843551 is index 13 here and index 15 there. 2130969719, the last entry here, is not
   * in STYLEABLE_B1 at all.
   */
  public static final int[] STYLEABLE_y1 = {
    16842948, 16842960, 16842972, 16842996, 16842997, 16842999, 16843000, 16843001, 16843002,
    16843039, 16843040, 16843071, 16843072, 16843551, 16843552, 16843553, 16843554, 16843555, 16843556,
    16843557, 16843558, 16843559, 16843560, 16843701, 16843702, 16843770, 16843840, 2130968625, 2130968656,
    2130968657, 2130968658, 2130968746, 2130968830, 2130968831, 2130968956, 2130969021, 2130969022,
    2130969023, 2130969024, 2130969025, 2130969026, 2130969027, 2130969028, 2130969029, 2130969030,
    2130969031, 2130969032, 2130969033, 2130969035, 2130969036, 2130969037, 2130969038, 2130969039,
    2130969158, 2130969159, 2130969160, 2130969161, 2130969162, 2130969163, 2130969164, 2130969165,
    2130969166, 2130969167, 2130969168, 2130969169, 2130969170, 2130969171, 2130969172, 2130969173,
    2130969174, 2130969175, 2130969176, 2130969177, 2130969178, 2130969179, 2130969180, 2130969181,
    2130969182, 2130969183, 2130969184, 2130969185, 2130969186, 2130969187, 2130969188, 2130969189,
    2130969190, 2130969191, 2130969192, 2130969193, 2130969194, 2130969195, 2130969196, 2130969197,
    2130969198, 2130969199, 2130969201, 2130969202, 2130969203, 2130969204, 2130969205, 2130969206,
    2130969207, 2130969208, 2130969356, 2130969357, 2130969416, 2130969428, 2130969696, 2130969698,
    2130969719
  };
  public static final int[] STYLEABLE_z1 = {
    16842948, 16842965, 16842966, 16842967, 16842968, 16842969, 16842972, 16843039, 16843040,
    16843071, 16843072, 16843699, 16843700, 16843840, 2130968656, 2130968657, 2130968658, 2130968746,
    2130968827, 2130968830, 2130968831, 2130969021, 2130969022, 2130969023, 2130969024, 2130969025,
    2130969026, 2130969027, 2130969028, 2130969029, 2130969030, 2130969031, 2130969032, 2130969033,
    2130969035, 2130969036, 2130969037, 2130969038, 2130969039, 2130969150, 2130969158, 2130969159,
    2130969160, 2130969161, 2130969162, 2130969163, 2130969164, 2130969165, 2130969166, 2130969167,
    2130969168, 2130969169, 2130969170, 2130969171, 2130969172, 2130969173, 2130969174, 2130969175,
    2130969176, 2130969177, 2130969178, 2130969179, 2130969180, 2130969181, 2130969182, 2130969183,
    2130969184, 2130969185, 2130969186, 2130969187, 2130969188, 2130969189, 2130969190, 2130969191,
    2130969192, 2130969193, 2130969194, 2130969195, 2130969196, 2130969197, 2130969198, 2130969199,
    2130969201, 2130969202, 2130969203, 2130969204, 2130969205, 2130969206, 2130969207, 2130969208,
    2130969211
  };
  public static final int[] STYLEABLE_A1 = {2130968833, 2130969432};
  public static final int[] STYLEABLE_B1 = {
    16842948, 16842960, 16842972, 16842996, 16842997, 16842999, 16843000, 16843001, 16843002,
    16843039, 16843040, 16843071, 16843072, 16843189, 16843190, 16843551, 16843552, 16843553, 16843554,
    16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843701, 16843702, 16843770, 16843840,
    2130968625, 2130968656, 2130968657, 2130968658, 2130968746, 2130968830, 2130968831, 2130968943,
    2130968956, 2130969021, 2130969022, 2130969023, 2130969024, 2130969025, 2130969026, 2130969027,
    2130969028, 2130969029, 2130969030, 2130969031, 2130969032, 2130969033, 2130969035, 2130969036,
    2130969037, 2130969038, 2130969039, 2130969158, 2130969159, 2130969160, 2130969161, 2130969162,
    2130969163, 2130969164, 2130969165, 2130969166, 2130969167, 2130969168, 2130969169, 2130969170,
    2130969171, 2130969172, 2130969173, 2130969174, 2130969175, 2130969176, 2130969177, 2130969178,
    2130969179, 2130969180, 2130969181, 2130969182, 2130969183, 2130969184, 2130969185, 2130969186,
    2130969187, 2130969188, 2130969189, 2130969190, 2130969191, 2130969192, 2130969193, 2130969194,
    2130969195, 2130969196, 2130969197, 2130969198, 2130969199, 2130969201, 2130969202, 2130969203,
    2130969204, 2130969205, 2130969206, 2130969207, 2130969208, 2130969356, 2130969357, 2130969416,
    2130969428, 2130969696, 2130969698
  };
  public static final int[] STYLEABLE_C1 = {2130969138, 2130969542};
  public static final int[] STYLEABLE_D1 = {
    16842931, 2130969153, 2130969154, 2130969155, 2130969200, 2130969209, 2130969210
  };
  public static final int[] STYLEABLE_E1 = {
    2130968633, 2130968924, 2130968925, 2130968926, 2130968927, 2130968928, 2130968929, 2130968931,
    2130968932
  };
  public static final int[] STYLEABLE_F1 = {
    2130968631, 2130968632, 2130968655, 2130968802, 2130968961, 2130969057, 2130969524, 2130969645
  };
  public static final int[] STYLEABLE_G1 = {
    2130968798, 2130968973, 2130969003, 2130969071, 2130969510, 2130969514
  };
  public static final int[] STYLEABLE_H1 = {2130968659, 2130968660};
  public static final int[] STYLEABLE_K1 = {
    16842766, 2130968650, 2130968651, 2130968670, 2130968973, 2130968984, 2130969010, 2130969011,
    2130969071, 2130969081, 2130969298, 2130969441, 2130969457, 2130969478, 2130969481, 2130969510,
    2130969712
  };
  /**
   * Its only id, 2130968659, is also index 0 of STYLEABLE_H1, so index 0 yields the same id from
   * either array. Index 1 exists only in STYLEABLE_H1.
   */
  public static final int[] STYLEABLE_L1 = {2130968659};
  public static final int[] STYLEABLE_N1 = {2130969129, 2130969219};
  /**
   * These seven ids are consecutive, 2130969042 to 2130969048, so here the position equals the id
   * minus 2130969042. For example, 2130969045 minus 2130969042 gives index 3.
   */
  public static final int[] STYLEABLE_Q1 = {
    2130969042, 2130969043, 2130969044, 2130969045, 2130969046, 2130969047, 2130969048
  };
  public static final int[] STYLEABLE_R1 = {
    16844082, 16844083, 16844095, 16844143, 16844144, 2130969040, 2130969049, 2130969050, 2130969051,
    2130969703
  };
  public static final int[] STYLEABLE_S1 = {16843017, 16843264, 2130969053};
  public static final int[] STYLEABLE_W1 = {
    16843165, 16843166, 16843169, 16843170, 16843171, 16843172, 16843265, 16843275, 16844048,
    16844049, 16844050, 16844051
  };
  public static final int[] STYLEABLE_X1 = {16843173, 16844052};
  public static final int[] STYLEABLE_Y1 = {
    2130968623, 2130968687, 2130968849, 2130968921, 2130969400, 2130969458, 2130969459, 2130969460,
    2130969721
  };
  /**
   * These are the same three ids as the last three entries of STYLEABLE_T, which sit at indices 8
   * to 10 there and 0 to 2 here. An index into one array needs an offset of 8 to reach the same id
   * in the other.
   */
  public static final int[] STYLEABLE_Z1 = {2130969402, 2130969404, 2130969405};
  public static final int[] STYLEABLE_a2 = {
    16843551, 16843552, 16843553, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559,
    16843560, 16843770, 16843840, 2130968923, 2130969056, 2130969356, 2130969358, 2130969696, 2130969698
  };
  /**
   * STYLEABLE_d2 differs from this array only at the tail: this one ends 2130969723 to 2130969726,
   * and STYLEABLE_d2 ends 2130969722 to 2130969725. So 2130969723 is index 16 here and 17 there,
   * although both arrays have 20 entries.
   */
  public static final int[] STYLEABLE_b2 = {
    16843551, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843770,
    16843840, 2130968923, 2130969056, 2130969356, 2130969358, 2130969696, 2130969698, 2130969723,
    2130969724, 2130969725, 2130969726
  };
  public static final int[] STYLEABLE_c2 = {
    2130968923, 2130968956, 2130969056, 2130969136, 2130969358, 2130969416, 2130969422, 2130969423,
    2130969424, 2130969425, 2130969518, 2130969696
  };
  public static final int[] STYLEABLE_d2 = {
    16843551, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843770,
    16843840, 2130968923, 2130969056, 2130969356, 2130969358, 2130969696, 2130969698, 2130969722,
    2130969723, 2130969724, 2130969725
  };
  public static final int[] STYLEABLE_e2 = {
    2130969056, 2130969358, 2130969359, 2130969360, 2130969393, 2130969395, 2130969396, 2130969700,
    2130969701, 2130969702
  };
  public static final int[] STYLEABLE_f2 = {
    16842948, 16842996, 16842997, 16842999, 16843000, 16843001, 16843002, 16843701, 16843702,
    2130968656, 2130968657, 2130968658, 2130968746, 2130968830, 2130968831, 2130969158, 2130969159,
    2130969160, 2130969161, 2130969162, 2130969163, 2130969164, 2130969165, 2130969166, 2130969167,
    2130969168, 2130969169, 2130969170, 2130969171, 2130969172, 2130969173, 2130969174, 2130969175,
    2130969176, 2130969177, 2130969178, 2130969179, 2130969180, 2130969181, 2130969182, 2130969183,
    2130969184, 2130969185, 2130969186, 2130969187, 2130969188, 2130969190, 2130969191, 2130969192,
    2130969193, 2130969194, 2130969195, 2130969196, 2130969197, 2130969198, 2130969199, 2130969201,
    2130969202, 2130969203, 2130969204, 2130969205, 2130969206, 2130969207, 2130969208, 2130969297,
    2130969301, 2130969304, 2130969308
  };
  public static final int[] STYLEABLE_g2 = {
    16842927, 16842948, 16843046, 16843047, 16843048, 2130968948, 2130968950, 2130969302, 2130969509
  };
  public static final int[] STYLEABLE_h2 = {16842931, 16842996, 16842997, 16843137};
  public static final int[] STYLEABLE_i2 = {2130969098, 2130969102};
  public static final int[] STYLEABLE_l2 = {16843436, 16843437};
  public static final int[] STYLEABLE_m2 = {2130968643, 2130968644, 2130968645, 2130968646};
  public static final int[] STYLEABLE_n2 = {
    2130969265, 2130969266, 2130969267, 2130969268, 2130969269
  };
  public static final int[] STYLEABLE_o2 = {16843296};
  public static final int[] STYLEABLE_q2 = {
    16842964, 16843191, 16843192, 16843193, 16843194, 16843237, 2130968650, 2130968651, 2130968857,
    2130968973, 2130969082, 2130969084, 2130969085, 2130969086, 2130969088, 2130969089, 2130969457,
    2130969478, 2130969481, 2130969545, 2130969546
  };
  public static final int[] STYLEABLE_K2 = {2130968749, 2130969476, 2130969517};
  public static final int[] STYLEABLE_O2 = {
    16843277, 2130968934, 2130968935, 2130968936, 2130968937, 2130969390, 2130969447, 2130969738,
    2130969739, 2130969740
  };
  public static final int[] STYLEABLE_X2 = {
    16843191, 16843192, 16843193, 16843194, 2130969113, 2130969122, 2130969123, 2130969130,
    2130969131, 2130969135
  };
  public static final int[] STYLEABLE_i3 = {
    16843237, 2130968718, 2130968751, 2130968753, 2130968754, 2130968755, 2130969457, 2130969478,
    2130969481, 2130969539, 2130969545, 2130969546
  };
  /**
   * This holds the same two ids as STYLEABLE_v3 in the same order, but as a separate array object.
   * Its second id, 2130969713, is also the only entry of STYLEABLE_j5.
   */
  public static final int[] STYLEABLE_s3 = {2130968700, 2130969713};
  public static final int[] STYLEABLE_v3 = {2130968700, 2130969713};
  /**
   * These two ids, 2130969478 and 2130969481, also appear side by side in STYLEABLE_V,
   * STYLEABLE_l0, STYLEABLE_K1, STYLEABLE_q2, STYLEABLE_i3, STYLEABLE_V3, STYLEABLE_R4 and
   * STYLEABLE_d6. They are not always at the same index: 2130969478 is index 7 in STYLEABLE_i3 but
   * 13 in STYLEABLE_K1.
   */
  public static final int[] STYLEABLE_y3 = {2130969478, 2130969481};
  /**
   * This differs from STYLEABLE_F3 only in its first id (16843958 here, 16842804 there), so
   * indices 1 and 2 pick the same ids in both.
   */
  public static final int[] STYLEABLE_B3 = {16843958, 16844159, 2130969218};
  public static final int[] STYLEABLE_F3 = {16842804, 16844159, 2130969218};
  public static final int[] STYLEABLE_J3 = {2130968786, 2130969137};
  public static final int[] STYLEABLE_K3 = {2130969386};
  public static final int[] STYLEABLE_M3 = {
    16842766, 16842960, 16843156, 16843230, 16843231, 16843232
  };
  public static final int[] STYLEABLE_N3 = {
    16842754, 16842766, 16842960, 16843014, 16843156, 16843230, 16843231, 16843233, 16843234,
    16843235, 16843236, 16843237, 16843375, 2130968592, 2130968612, 2130968614, 2130968622, 2130968834,
    2130969088, 2130969089, 2130969392, 2130969507, 2130969682
  };
  public static final int[] STYLEABLE_O3 = {
    16842926, 16843052, 16843053, 16843054, 16843055, 16843056, 16843057, 2130969440, 2130969567
  };
  public static final int[] STYLEABLE_P3 = {
    2130969347, 2130969348, 2130969349, 2130969350, 2130969351, 2130969352
  };
  public static final int[] STYLEABLE_Q3 = {
    2130968625, 2130968956, 2130969355, 2130969357, 2130969416, 2130969696
  };
  public static final int[] STYLEABLE_R3 = {2130969394, 2130969397};
  public static final int[] STYLEABLE_S3 = {
    2130968629, 2130968922, 2130969150, 2130969353, 2130969356, 2130969511
  };
  public static final int[] STYLEABLE_T3 = {2130968938, 2130969151};
  public static final int[] STYLEABLE_U3 = {2130969610, 2130969611, 2130969612};
  public static final int[] STYLEABLE_V3 = {
    16842964, 16842973, 16843039, 2130968973, 2130969064, 2130969112, 2130969114, 2130969116,
    2130969117, 2130969118, 2130969119, 2130969122, 2130969123, 2130969124, 2130969125, 2130969126,
    2130969127, 2130969128, 2130969132, 2130969135, 2130969303, 2130969478, 2130969481
  };
  public static final int[] STYLEABLE_r4 = {2130968783, 2130969609};
  public static final int[] STYLEABLE_s4 = {
    2130968953, 2130968954, 2130968955, 2130969217, 2130969293, 2130969300, 2130969361, 2130969389,
    2130969398, 2130969683, 2130969684, 2130969685
  };
  public static final int[] STYLEABLE_t4 = {16843126, 16843465, 2130969399};
  public static final int[] STYLEABLE_u4 = {2130969536};
  public static final int[] STYLEABLE_v4 = {16842972, 16843551, 2130969189, 2130969356, 2130969719};
  /**
   * Its single id, 2130969288, is index 1 of STYLEABLE_q1.
   */
  public static final int[] STYLEABLE_w4 = {2130969288};
  public static final int[] STYLEABLE_y4 = {2130969306, 2130969715};
  public static final int[] STYLEABLE_z4 = {2130969401, 2130969407};
  public static final int[] STYLEABLE_A4 = {
    16842948, 16842987, 16842993, 2130969012, 2130969013, 2130969014, 2130969015, 2130969016,
    2130969152, 2130969456, 2130969523, 2130969529
  };
  public static final int[] STYLEABLE_B4 = {2130969109};
  public static final int[] STYLEABLE_D4 = {2130968666};
  public static final int[] STYLEABLE_F4 = {
    16842970, 16843039, 16843296, 16843364, 2130968788, 2130968825, 2130968939, 2130969061,
    2130969090, 2130969149, 2130969444, 2130969445, 2130969470, 2130969471, 2130969568, 2130969576,
    2130969720
  };
  /**
   * 2130968857 is skipped between 2130968856 and 2130968858, so from index 5 on, the position is
   * one less than the id minus 2130968852. For example, 2130968858 gives 6 minus 1, which is 5.
   * The skipped id is listed in STYLEABLE_q2.
   */
  public static final int[] STYLEABLE_G4 = {
    2130968852, 2130968853, 2130968854, 2130968855, 2130968856, 2130968858, 2130968859, 2130968860,
    2130968861, 2130968862
  };
  public static final int[] STYLEABLE_R4 = {
    2130968841, 2130968842, 2130968843, 2130968844, 2130968845, 2130968846, 2130968847, 2130969478,
    2130969481, 2130969545, 2130969546
  };
  public static final int[] STYLEABLE_S4 = {
    16842766, 16842788, 16843078, 16843486, 16843487, 2130969062, 2130969063, 2130969139, 2130969140,
    2130969646, 2130969647, 2130969648, 2130969649, 2130969650, 2130969654, 2130969655, 2130969656,
    2130969660, 2130969687, 2130969688, 2130969689, 2130969691
  };
  public static final int[] STYLEABLE_T4 = {2130969520, 2130969521, 2130969522};
  public static final int[] STYLEABLE_U4 = {
    16843039, 2130968613, 2130968626, 2130968647, 2130968650, 2130968651, 2130968973, 2130969294
  };
  public static final int[] STYLEABLE_d5 = {16842930, 16843126, 16843131, 16843362, 2130969435};
  public static final int[] STYLEABLE_e5 = {16842960, 2130968832};
  /**
   * This matches STYLEABLE_h entry for entry, so any index from 0 to 5 selects the same id in
   * either array.
   */
  public static final int[] STYLEABLE_f5 = {
    16843036, 16843156, 16843157, 16843158, 16843532, 16843533
  };
  public static final int[] STYLEABLE_g5 = {16843161};
  public static final int[] STYLEABLE_h5 = {2130968940};
  public static final int[] STYLEABLE_i5 = {
    16843044, 16843045, 16843074, 2130969512, 2130969527, 2130969578, 2130969579, 2130969581,
    2130969651, 2130969652, 2130969653, 2130969686, 2130969693, 2130969694
  };
  public static final int[] STYLEABLE_j5 = {2130969713};
  public static final int[] STYLEABLE_l5 = {16842754, 16842994, 16843087};
  /**
   * This holds 26 ids from 2130969582 to 2130969608 with 2130969605 left out, so indices run 0 to
   * 25. Index 23 holds 2130969606, not 2130969605.
   */
  public static final int[] STYLEABLE_m5 = {
    2130969582, 2130969583, 2130969584, 2130969585, 2130969586, 2130969587, 2130969588, 2130969589,
    2130969590, 2130969591, 2130969592, 2130969593, 2130969594, 2130969595, 2130969596, 2130969597,
    2130969598, 2130969599, 2130969600, 2130969601, 2130969602, 2130969603, 2130969604, 2130969606,
    2130969607, 2130969608
  };
  public static final int[] STYLEABLE_N5 = {
    16842901, 16842902, 16842903, 16842904, 16842906, 16842907, 16843105, 16843106, 16843107,
    16843108, 16843692, 16844165, 2130969041, 2130969050, 2130969613, 2130969641
  };
  public static final int[] STYLEABLE_b6 = {2130969639};
  /**
   * This array has 63 entries (indices 0 to 62), which is enough to reach ID_m7 = 62, the largest
   * value among the constants above.
   */
  public static final int[] STYLEABLE_d6 = {
    16842766, 16842906, 16843088, 2130968676, 2130968677, 2130968678, 2130968679, 2130968680,
    2130968681, 2130968682, 2130968683, 2130968684, 2130968685, 2130968686, 2130968863, 2130968864,
    2130968865, 2130968866, 2130968867, 2130968868, 2130968976, 2130968977, 2130968978, 2130968979,
    2130968980, 2130968981, 2130968986, 2130968987, 2130968988, 2130968989, 2130968990, 2130968991,
    2130968992, 2130968995, 2130969066, 2130969067, 2130969068, 2130969069, 2130969074, 2130969075,
    2130969076, 2130969077, 2130969411, 2130969412, 2130969413, 2130969414, 2130969415, 2130969429,
    2130969430, 2130969431, 2130969437, 2130969438, 2130969439, 2130969478, 2130969481, 2130969531,
    2130969532, 2130969533, 2130969534, 2130969535, 2130969573, 2130969574, 2130969575
  };
  public static final int[] STYLEABLE_n7 = {16842804, 2130968982, 2130968983};
  /**
   * This array has 30 entries (indices 0 to 29). Ids 2130968835 to 2130968840 appear here in a row
   * starting at index 5, as they do in STYLEABLE_a starting at index 3.
   */
  public static final int[] STYLEABLE_r7 = {
    16842927, 16843072, 2130968694, 2130968796, 2130968797, 2130968835, 2130968836, 2130968837,
    2130968838, 2130968839, 2130968840, 2130969237, 2130969238, 2130969295, 2130969303, 2130969384,
    2130969385, 2130969435, 2130969569, 2130969570, 2130969571, 2130969663, 2130969665, 2130969666,
    2130969667, 2130969668, 2130969669, 2130969670, 2130969671, 2130969672
  };
  public static final int[] STYLEABLE_s7 = {
    16842804, 16842965, 16842998, 16843071, 16843072, 16843087, 2130968650
  };
  /**
   * Each entry equals the entry one place later in STYLEABLE_a2: index k here holds the id at
   * index k + 1 there, for k from 0 to 10.
   */
  public static final int[] STYLEABLE_t7 = {
    16843552, 16843553, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560,
    16843770, 16843840
  };
  public static final int[] STYLEABLE_u7 = {
    16842960, 2130968640, 2130968828, 2130968829, 2130968969, 2130969151, 2130969354, 2130969416,
    2130969530, 2130969695, 2130969697
  };
  public static final int[] STYLEABLE_v7 = {
    2130968832, 2130969452, 2130969453, 2130969454, 2130969455
  };
  public static final int[] STYLEABLE_w7 = {16842752, 16842970, 2130969403, 2130969406, 2130969643};
  public static final int[] STYLEABLE_x7 = {16842964, 2130968650, 2130968651};
  /**
   * Its single id, 16842948, is also index 0 of STYLEABLE_y1, STYLEABLE_z1, STYLEABLE_B1,
   * STYLEABLE_f2 and STYLEABLE_A4.
   */
  public static final int[] STYLEABLE_y7 = {16842948};
  /**
   * This array has three ids, so valid indices are 0 to 2. 16842994, at index 1 here, is also
   * index 1 of STYLEABLE_l5 and index 0 of STYLEABLE_g.
   */
  public static final int[] STYLEABLE_z7 = {16842960, 16842994, 16842995};
}
