package com.google.android.material;

/**
 * Holds two kinds of public constants: int fields with small non-negative values from 0 to 64, and
 * int arrays. Each int field is a position that can be read only from an array with more entries
 * than its value. Moving an entry within an array therefore changes what every position after it
 * selects, even when no int field is edited.
 */
public final class R$styleable {
    /**
     * These are compile-time constants, so Java copies their values into any class that reads
     * them. Changing a value here has no effect on an already compiled caller until that caller is
     * compiled again.
     */
    public static final int A = 6;
    public static final int A0 = 14;
    public static final int A1 = 5;
    public static final int A3 = 9;
    public static final int A4 = 4;
    public static final int A5 = 5;
    public static final int A6 = 23;
    public static final int A7 = 32;
    public static final int B = 7;
    public static final int B0 = 15;
    public static final int B1 = 6;
    public static final int B2 = 0;
    public static final int B4 = 5;
    public static final int B5 = 6;
    public static final int B6 = 24;
    public static final int B7 = 33;
    public static final int C = 8;
    public static final int C0 = 16;
    public static final int C1 = 7;
    public static final int C2 = 1;
    public static final int C3 = 0;
    public static final int C4 = 6;
    public static final int C5 = 7;
    public static final int C6 = 25;
    public static final int C7 = 34;
    public static final int D0 = 17;
    public static final int D1 = 8;
    public static final int D2 = 2;
    public static final int D3 = 1;
    public static final int D4 = 7;
    public static final int D5 = 8;
    public static final int D7 = 35;
    public static final int E = 0;
    public static final int E0 = 18;
    public static final int E1 = 9;
    public static final int E3 = 2;
    public static final int E4 = 8;
    public static final int E5 = 9;
    public static final int E6 = 0;
    public static final int E7 = 36;
    public static final int F = 1;
    public static final int F0 = 19;
    public static final int F1 = 10;
    public static final int F2 = 0;
    public static final int F3 = 3;
    public static final int F4 = 9;
    public static final int F5 = 10;
    public static final int F6 = 1;
    public static final int F7 = 37;
    public static final int G = 2;
    public static final int G0 = 20;
    public static final int G1 = 11;
    public static final int G2 = 1;
    public static final int G3 = 4;
    public static final int G4 = 10;
    public static final int G5 = 11;
    public static final int G6 = 2;
    public static final int G7 = 38;
    public static final int H = 3;
    public static final int H0 = 21;
    public static final int H1 = 12;
    public static final int H3 = 5;
    public static final int H4 = 11;
    public static final int H5 = 12;
    public static final int H6 = 3;
    public static final int H7 = 39;
    public static final int I = 4;
    public static final int I0 = 22;
    public static final int I1 = 13;
    public static final int I2 = 0;
    public static final int I3 = 6;
    public static final int I4 = 12;
    public static final int I5 = 13;
    public static final int I6 = 4;
    public static final int I7 = 40;
    public static final int J = 5;
    public static final int J0 = 23;
    public static final int J1 = 14;
    public static final int J3 = 10;
    public static final int J4 = 13;
    public static final int J5 = 14;
    public static final int J6 = 5;
    public static final int J7 = 41;
    public static final int K = 6;
    public static final int K0 = 24;
    public static final int K1 = 15;
    public static final int K2 = 0;
    public static final int K3 = 11;
    public static final int K4 = 14;
    public static final int K5 = 15;
    public static final int K6 = 6;
    public static final int K7 = 42;
    public static final int L = 7;
    public static final int L0 = 25;
    public static final int L1 = 16;
    public static final int L2 = 1;
    public static final int L4 = 15;
    public static final int L5 = 16;
    public static final int L6 = 7;
    public static final int L7 = 43;
    public static final int M = 8;
    public static final int M0 = 26;
    public static final int M1 = 17;
    public static final int M2 = 2;
    public static final int M3 = 0;
    public static final int M4 = 16;
    public static final int M5 = 17;
    public static final int M6 = 8;
    public static final int M7 = 44;
    public static final int N = 9;
    public static final int N0 = 27;
    public static final int N1 = 18;
    public static final int N2 = 3;
    public static final int N3 = 1;
    public static final int N4 = 17;
    public static final int N5 = 18;
    public static final int N6 = 9;
    public static final int N7 = 45;
    public static final int O = 10;
    public static final int O0 = 28;
    public static final int O1 = 19;
    public static final int O2 = 4;
    public static final int O4 = 18;
    public static final int O5 = 19;
    public static final int O6 = 10;
    public static final int O7 = 46;
    public static final int P0 = 29;
    public static final int P2 = 5;
    public static final int P3 = 0;
    public static final int P4 = 19;
    public static final int P5 = 20;
    public static final int P6 = 12;
    public static final int P7 = 47;
    public static final int Q = 0;
    public static final int Q0 = 30;
    public static final int Q1 = 0;
    public static final int Q2 = 6;
    public static final int Q3 = 1;
    public static final int Q4 = 20;
    public static final int Q5 = 21;
    public static final int Q6 = 14;
    public static final int Q7 = 48;
    public static final int R0 = 31;
    public static final int R1 = 1;
    public static final int R2 = 7;
    public static final int R7 = 49;
    public static final int S = 0;
    public static final int S0 = 32;
    public static final int S2 = 8;
    public static final int S3 = 0;
    public static final int S4 = 0;
    public static final int S5 = 0;
    public static final int S6 = 0;
    public static final int S7 = 50;
    public static final int T = 1;
    public static final int T0 = 33;
    public static final int T1 = 0;
    public static final int T2 = 9;
    public static final int T3 = 1;
    public static final int T5 = 1;
    public static final int T7 = 51;
    public static final int U = 2;
    public static final int U0 = 34;
    public static final int U1 = 2;
    public static final int U2 = 10;
    public static final int U4 = 0;
    public static final int U5 = 2;
    public static final int U6 = 0;
    public static final int U7 = 52;
    public static final int V = 3;
    public static final int V0 = 35;
    public static final int V1 = 3;
    public static final int V2 = 11;
    public static final int V3 = 0;
    public static final int V4 = 1;
    public static final int V5 = 3;
    public static final int V6 = 1;
    public static final int V7 = 53;
    public static final int W = 4;
    public static final int W0 = 36;
    public static final int W1 = 4;
    public static final int W2 = 12;
    public static final int W3 = 1;
    public static final int W5 = 4;
    public static final int W6 = 2;
    public static final int W7 = 54;
    public static final int X = 5;
    public static final int X0 = 37;
    public static final int X1 = 5;
    public static final int X2 = 13;
    public static final int X3 = 2;
    public static final int X4 = 0;
    public static final int X5 = 5;
    public static final int X6 = 3;
    /**
     * The values jump from 54 straight to 57, so no field here holds 55 or 56. Only the 65-entry
     * T6 is long enough to reach those positions.
     */
    public static final int X7 = 57;
    public static final int Y = 6;
    public static final int Y0 = 39;
    public static final int Y2 = 14;
    public static final int Y5 = 6;
    public static final int Y6 = 4;
    public static final int Y7 = 58;
    public static final int Z = 7;
    public static final int Z0 = 40;
    public static final int Z1 = 0;
    public static final int Z2 = 15;
    public static final int Z3 = 0;
    public static final int Z4 = 0;
    public static final int Z5 = 7;
    public static final int Z6 = 5;
    public static final int Z7 = 59;
    public static final int a0 = 8;
    public static final int a1 = 41;
    public static final int a2 = 1;
    public static final int a3 = 16;
    public static final int a4 = 1;
    public static final int a7 = 6;
    public static final int a8 = 60;
    public static final int b = 0;
    public static final int b0 = 9;
    public static final int b3 = 19;
    public static final int b4 = 2;
    public static final int b5 = 0;
    public static final int b6 = 0;
    public static final int b7 = 7;
    public static final int b8 = 61;
    public static final int c = 1;
    public static final int c0 = 10;
    public static final int c1 = 0;
    public static final int c2 = 0;
    public static final int c3 = 20;
    public static final int c5 = 1;
    public static final int c7 = 8;
    public static final int c8 = 62;
    public static final int d = 2;
    public static final int d0 = 11;
    public static final int d1 = 1;
    public static final int d2 = 1;
    public static final int d4 = 0;
    public static final int d5 = 2;
    public static final int d6 = 0;
    public static final int d7 = 9;
    public static final int d8 = 63;
    public static final int e = 3;
    public static final int e0 = 12;
    public static final int e1 = 2;
    public static final int e2 = 2;
    public static final int e3 = 0;
    public static final int e4 = 1;
    public static final int e5 = 3;
    public static final int e6 = 1;
    public static final int e7 = 10;
    /**
     * 64 is the highest position in this class. Only T6 is long enough for it: T6 has 65 entries,
     * at positions 0 to 64. Every other array is at most 42 entries long, so 64 would run past its
     * end and throw ArrayIndexOutOfBoundsException.
     */
    public static final int e8 = 64;
    public static final int f = 4;
    public static final int f0 = 13;
    public static final int f1 = 3;
    public static final int f2 = 3;
    public static final int f3 = 1;
    public static final int f4 = 2;
    public static final int f5 = 4;
    public static final int f6 = 2;
    public static final int f7 = 11;
    public static final int g = 5;
    public static final int g0 = 14;
    public static final int g1 = 4;
    public static final int g2 = 4;
    public static final int g3 = 2;
    public static final int g5 = 5;
    public static final int g6 = 3;
    public static final int g7 = 12;
    public static final int g8 = 0;
    public static final int h = 6;
    public static final int h0 = 15;
    public static final int h1 = 5;
    public static final int h2 = 5;
    public static final int h4 = 0;
    public static final int h5 = 6;
    public static final int h6 = 4;
    public static final int h7 = 13;
    public static final int h8 = 1;
    public static final int i = 7;
    public static final int i0 = 16;
    public static final int i1 = 6;
    public static final int i2 = 6;
    public static final int i3 = 1;
    public static final int i4 = 1;
    public static final int i5 = 7;
    public static final int i6 = 5;
    public static final int i7 = 14;
    public static final int i8 = 2;
    public static final int j2 = 7;
    public static final int j3 = 2;
    public static final int j4 = 2;
    public static final int j5 = 8;
    public static final int j6 = 6;
    public static final int j7 = 15;
    public static final int k = 0;
    public static final int k0 = 3;
    public static final int k1 = 0;
    public static final int k2 = 8;
    public static final int k3 = 3;
    public static final int k4 = 3;
    public static final int k5 = 9;
    public static final int k6 = 7;
    public static final int k7 = 16;
    public static final int k8 = 0;
    public static final int l = 1;
    public static final int l1 = 1;
    public static final int l2 = 9;
    public static final int l3 = 4;
    public static final int l4 = 4;
    public static final int l6 = 8;
    public static final int l7 = 17;
    public static final int l8 = 1;
    public static final int m0 = 0;
    public static final int m1 = 2;
    public static final int m2 = 10;
    public static final int m3 = 6;
    public static final int m4 = 5;
    public static final int m5 = 0;
    public static final int m6 = 9;
    public static final int m7 = 18;
    public static final int m8 = 2;
    public static final int n = 0;
    public static final int n0 = 1;
    public static final int n2 = 11;
    public static final int n3 = 7;
    public static final int n4 = 6;
    public static final int n5 = 1;
    public static final int n6 = 10;
    public static final int n7 = 19;
    public static final int n8 = 3;
    public static final int o = 1;
    public static final int o0 = 2;
    public static final int o1 = 0;
    public static final int o2 = 12;
    public static final int o3 = 8;
    public static final int o4 = 7;
    public static final int o5 = 2;
    public static final int o6 = 11;
    public static final int o7 = 20;
    public static final int o8 = 4;
    public static final int p = 2;
    public static final int p0 = 3;
    public static final int p1 = 1;
    public static final int p2 = 15;
    public static final int p3 = 9;
    public static final int p4 = 8;
    public static final int p5 = 3;
    public static final int p6 = 12;
    public static final int p7 = 21;
    public static final int p8 = 5;
    public static final int q = 3;
    public static final int q0 = 4;
    public static final int q2 = 16;
    public static final int q4 = 9;
    public static final int q5 = 4;
    public static final int q6 = 13;
    public static final int q7 = 22;
    public static final int q8 = 6;
    public static final int r = 4;
    public static final int r0 = 5;
    public static final int r1 = 0;
    public static final int r3 = 0;
    public static final int r4 = 10;
    public static final int r5 = 5;
    public static final int r6 = 14;
    public static final int r7 = 23;
    public static final int s = 5;
    public static final int s0 = 6;
    public static final int s1 = 1;
    public static final int s2 = 0;
    public static final int s3 = 1;
    public static final int s5 = 6;
    public static final int s6 = 15;
    public static final int s7 = 24;
    public static final int t = 6;
    public static final int t0 = 7;
    public static final int t1 = 2;
    public static final int t3 = 2;
    public static final int t4 = 0;
    public static final int t5 = 9;
    public static final int t6 = 16;
    public static final int t7 = 25;
    public static final int u0 = 8;
    public static final int u2 = 0;
    public static final int u3 = 3;
    public static final int u4 = 1;
    public static final int u5 = 10;
    public static final int u6 = 17;
    public static final int u7 = 26;
    public static final int v = 1;
    public static final int v0 = 9;
    public static final int v1 = 0;
    public static final int v2 = 1;
    public static final int v3 = 4;
    public static final int v6 = 18;
    public static final int v7 = 27;
    public static final int w = 2;
    public static final int w0 = 10;
    public static final int w1 = 1;
    public static final int w3 = 5;
    public static final int w4 = 0;
    public static final int w5 = 0;
    public static final int w6 = 19;
    public static final int w7 = 28;
    public static final int x = 3;
    public static final int x0 = 11;
    public static final int x1 = 2;
    public static final int x2 = 0;
    public static final int x3 = 6;
    public static final int x4 = 1;
    public static final int x5 = 2;
    public static final int x6 = 20;
    public static final int x7 = 29;
    public static final int y = 4;
    public static final int y0 = 12;
    public static final int y1 = 3;
    public static final int y2 = 1;
    public static final int y3 = 7;
    public static final int y4 = 2;
    public static final int y5 = 3;
    public static final int y6 = 21;
    public static final int y7 = 30;
    public static final int z = 5;
    public static final int z0 = 13;
    public static final int z1 = 4;
    public static final int z2 = 2;
    public static final int z3 = 8;
    public static final int z4 = 3;
    public static final int z5 = 4;
    public static final int z6 = 22;
    public static final int z7 = 31;

    /**
     * Every array below is sorted in ascending order and holds no repeated value. The smaller
     * 1684xxxx values always come before the 213xxxxxxx values. A value added to keep that order
     * shifts every later entry up by one, so any position that pointed past the insertion point
     * would then pick a different entry.
     */
    public static final int[] a = {16842964, 16843919, 16844096, 2130968910, 2130968931, 2130969150, 2130969151, 2130969417};
    public static final int[] j = {2130969147, 2130969148};
    public static final int[] m = {2130968645, 2130968655, 2130968657, 2130969013, 2130969207, 2130969279, 2130969578};
    public static final int[] u = {16843065, 2130969003, 2130969037, 2130969218, 2130969374, 2130969376, 2130969555, 2130969558,
            2130969560};
    public static final int[] D = {2130968653, 2130968910, 2130968943, 2130968944, 2130968945, 2130968946, 2130968947, 2130969006,
            2130969291, 2130969293, 2130969294};
    /**
     * This array and P, H2, R4, W4, Y4, r2, a6 and R6 each hold a single value, so 0 is the only
     * position that can be read from them. Any other value throws ArrayIndexOutOfBoundsException.
     */
    public static final int[] P = {2130969050};
    public static final int[] R = {16843039, 16843840, 2130968653, 2130968664, 2130968665, 2130968666, 2130968667, 2130968668,
            2130968670, 2130968671, 2130968672, 2130968992, 2130969291, 2130969293, 2130969294, 2130969297,
            2130969369, 2130969372};
    public static final int[] j0 = {16843071, 16843072, 2130968708, 2130968709, 2130968710, 2130968712, 2130968713, 2130968714,
            2130968828, 2130968829, 2130968831, 2130968832, 2130968834};
    /**
     * l0 has 42 entries, at positions 0 to 41. This makes it the second longest array after T6, so
     * positions 42 and above fit T6 alone.
     */
    public static final int[] l0 = {16842804, 16842901, 16842904, 16842923, 16843039, 16843087, 16843237, 2130968732, 2130968733,
            2130968736, 2130968737, 2130968739, 2130968740, 2130968741, 2130968743, 2130968744, 2130968745,
            2130968746, 2130968747, 2130968748, 2130968749, 2130968754, 2130968755, 2130968756, 2130968758,
            2130968775, 2130968776, 2130968777, 2130968778, 2130968779, 2130968780, 2130968781, 2130968922,
            2130969004, 2130969016, 2130969020, 2130969350, 2130969369, 2130969372, 2130969378, 2130969497,
            2130969506};
    public static final int[] b1 = {2130968731, 2130968750, 2130968751, 2130968752, 2130969366, 2130969384, 2130969385};
    public static final int[] j1 = {2130969038, 2130969040, 2130969041};
    public static final int[] n1 = {2130968771, 2130968774};
    public static final int[] q1 = {2130968772, 2130969199, 2130969367};
    public static final int[] u1 = {2130968786, 2130968787, 2130968835, 2130968933, 2130968934, 2130968935, 2130968936, 2130968937,
            2130968938, 2130968939, 2130968942, 2130968988, 2130969210, 2130969357, 2130969359, 2130969418,
            2130969531, 2130969533, 2130969534, 2130969544};
    public static final int[] P1 = {2130969085, 2130969086};
    public static final int[] S1 = {2130968785, 2130968910, 2130968940, 2130969004, 2130969378, 2130969382};
    public static final int[] Y1 = {2130968662, 2130968663};
    public static final int[] b2 = {16842766, 2130968653, 2130968654, 2130968676, 2130968910, 2130968922, 2130968948, 2130968949,
            2130969004, 2130969014, 2130969209, 2130969327, 2130969350, 2130969369, 2130969372, 2130969378,
            2130969575};
    public static final int[] r2 = {2130968662};
    public static final int[] t2 = {2130969064, 2130969156};
    public static final int[] w2 = {16843017, 16843264, 2130968989};
    /**
     * These four values are the same as the last four entries of D and appear in the same order in
     * R. They are still separate arrays, so changing one does not change the others.
     */
    public static final int[] A2 = {2130969291, 2130969293, 2130969294, 2130969297};
    public static final int[] E2 = {2130969035, 2130969039};
    public static final int[] H2 = {16843296};
    public static final int[] J2 = {16842964, 16843191, 16843192, 16843193, 16843194, 16843237, 2130968653, 2130968654, 2130968844,
            2130968910, 2130969015, 2130969017, 2130969018, 2130969019, 2130969021, 2130969022, 2130969350,
            2130969369, 2130969372, 2130969419, 2130969420};
    public static final int[] d3 = {2130968730, 2130969366, 2130969385};
    public static final int[] h3 = {16843277, 2130968869, 2130968870, 2130968871, 2130968872, 2130969278, 2130969336, 2130969603,
            2130969604, 2130969605};
    public static final int[] q3 = {16843191, 16843192, 16843193, 16843194, 2130969048, 2130969057, 2130969058, 2130969065,
            2130969066, 2130969070};
    public static final int[] B3 = {16843237, 2130968711, 2130968732, 2130968734, 2130968735, 2130968736, 2130969350, 2130969369,
            2130969372, 2130969413, 2130969419, 2130969420};
    /**
     * L3 and O3 hold the same two values in the same order, but they are separate array objects.
     * An == comparison tells them apart, while Arrays.equals treats them as equal.
     */
    public static final int[] L3 = {2130968706, 2130969576};
    public static final int[] O3 = {2130968706, 2130969576};
    /**
     * These two values also appear, in this order and next to each other, in R, B3, J2, T6 and
     * several other arrays.
     */
    public static final int[] R3 = {2130969369, 2130969372};
    public static final int[] U3 = {16843958, 16844159, 2130969155};
    public static final int[] Y3 = {16842804, 16844159, 2130969155};
    public static final int[] c4 = {2130969273, 2130969424, 2130969532};
    public static final int[] g4 = {2130968653, 2130968910, 2130969047, 2130969052, 2130969053, 2130969056, 2130969068, 2130969069,
            2130969070, 2130969076, 2130969214};
    public static final int[] s4 = {2130968997, 2130969215};
    public static final int[] v4 = {16842964, 16842973, 16843039, 2130968910, 2130968997, 2130969047, 2130969049, 2130969051,
            2130969052, 2130969053, 2130969054, 2130969057, 2130969058, 2130969059, 2130969060, 2130969061,
            2130969062, 2130969063, 2130969067, 2130969070, 2130969214, 2130969369, 2130969372};
    public static final int[] R4 = {2130969199};
    public static final int[] T4 = {2130969219, 2130969577};
    public static final int[] W4 = {2130969043};
    public static final int[] Y4 = {2130968669};
    public static final int[] a5 = {2130968839, 2130968840, 2130968841, 2130968842, 2130968843, 2130968845, 2130968846, 2130968847,
            2130968848, 2130968849};
    public static final int[] l5 = {2130968828, 2130968829, 2130968830, 2130968831, 2130968832, 2130968833, 2130968834, 2130969369,
            2130969372, 2130969419, 2130969420};
    public static final int[] v5 = {16842766, 16842788, 16843078, 16843486, 16843487, 2130968995, 2130968996, 2130969074, 2130969075,
            2130969514, 2130969515, 2130969516, 2130969517, 2130969518, 2130969522, 2130969523, 2130969524,
            2130969528, 2130969555, 2130969556, 2130969557, 2130969559};
    public static final int[] R5 = {16843039, 2130968612, 2130968629, 2130968650, 2130968653, 2130968654, 2130968910, 2130969205};
    public static final int[] a6 = {2130969576};
    public static final int[] c6 = {2130969436, 2130969437, 2130969438, 2130969439, 2130969440, 2130969441, 2130969442, 2130969443,
            2130969444, 2130969445, 2130969446, 2130969447, 2130969448, 2130969449, 2130969450, 2130969451,
            2130969452, 2130969453, 2130969454, 2130969455, 2130969456, 2130969457, 2130969458, 2130969460,
            2130969461, 2130969462};
    public static final int[] D6 = {16842901, 16842902, 16842903, 16842904, 16842906, 16842907, 16843105, 16843106, 16843107,
            16843108, 16843692, 16844165, 2130968977, 2130968986, 2130969467, 2130969501};
    public static final int[] R6 = {2130969499};
    /**
     * T6 is the longest array, with 65 entries. It begins with five values in the 1684xxxx range,
     * followed by sixty in the 213xxxxxxx range. So position 5 is its first entry from the second
     * range, and position 64 is its last entry.
     */
    public static final int[] T6 = {16842766, 16842906, 16843039, 16843071, 16843088, 2130968682, 2130968683, 2130968684, 2130968685,
            2130968686, 2130968687, 2130968688, 2130968689, 2130968690, 2130968691, 2130968692, 2130968850,
            2130968851, 2130968852, 2130968853, 2130968854, 2130968855, 2130968914, 2130968915, 2130968916,
            2130968917, 2130968918, 2130968919, 2130968923, 2130968924, 2130968925, 2130968926, 2130968927,
            2130968928, 2130968929, 2130968932, 2130968999, 2130969000, 2130969001, 2130969002, 2130969007,
            2130969008, 2130969009, 2130969010, 2130969301, 2130969302, 2130969303, 2130969304, 2130969305,
            2130969314, 2130969315, 2130969316, 2130969323, 2130969324, 2130969325, 2130969369, 2130969372,
            2130969405, 2130969406, 2130969407, 2130969408, 2130969409, 2130969428, 2130969429, 2130969430};
    public static final int[] f8 = {16842804, 2130968920, 2130968921};
    public static final int[] j8 = {16842804, 16842965, 16842998, 16843071, 16843072, 16843087, 2130968653};

    /**
     * The private constructor stops the class from being instantiated. All members are static, so
     * they are reached through the class name only.
     */
    private R$styleable() {}
}
