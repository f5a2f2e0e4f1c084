/*
 * Fixed int constants in seven runs, named by letter in upper or lower case with a suffix of none,
 * 0, 1 or 2. Each is a static final int set to a literal, so Java inlines its value into every
 * class that reads it, and changing a value needs those classes recompiled. Taken by value, the
 * runs go res_, RES_, res_0, RES_0, res_1, RES_1, res_2, which is not the order they appear in
 * here.
 */
package app.ui.resources2;

public abstract class ResourceIds {
    /**
     * RES_A through RES_Z span 2131100884 to 2131100911, sitting directly after res_z
     * (2131100883).
     */
    public static final int RES_A = 2131100884;

    public static final int RES_B = 2131100885;

    public static final int RES_C = 2131100886;

    public static final int RES_D = 2131100887;

    public static final int RES_E = 2131100888;

    public static final int RES_F = 2131100889;

    public static final int RES_G = 2131100890;

    public static final int RES_H = 2131100891;

    public static final int RES_I = 2131100892;

    public static final int RES_J = 2131100893;

    public static final int RES_K = 2131100894;

    public static final int RES_L = 2131100895;

    public static final int RES_M = 2131100896;

    public static final int RES_N = 2131100897;

    public static final int RES_O = 2131100898;

    /**
     * 2131100899 is skipped here: RES_O is 2131100898 and RES_P is 2131100900.
     */
    public static final int RES_P = 2131100900;

    /**
     * 2131100901 is skipped too, so RES_Q through RES_Z run contiguously from 2131100902 to
     * 2131100911.
     */
    public static final int RES_Q = 2131100902;

    public static final int RES_R = 2131100903;

    public static final int RES_S = 2131100904;

    public static final int RES_T = 2131100905;

    public static final int RES_U = 2131100906;

    public static final int RES_V = 2131100907;

    public static final int RES_W = 2131100908;

    public static final int RES_X = 2131100909;

    public static final int RES_Y = 2131100910;

    public static final int RES_Z = 2131100911;

    /**
     * res_a through res_z span 2131100857 to 2131100883, the lowest values in this class.
     */
    public static final int res_a = 2131100857;

    public static final int res_b = 2131100858;

    public static final int res_c = 2131100859;

    public static final int res_d = 2131100860;

    public static final int res_e = 2131100861;

    public static final int res_f = 2131100862;

    public static final int res_g = 2131100863;

    public static final int res_h = 2131100864;

    public static final int res_i = 2131100865;

    public static final int res_j = 2131100866;

    public static final int res_k = 2131100867;

    public static final int res_l = 2131100868;

    /**
     * 2131100869 is skipped: res_l is 2131100868 and res_m is 2131100870, so 26 names cover 27
     * values.
     */
    public static final int res_m = 2131100870;

    public static final int res_n = 2131100871;

    public static final int res_o = 2131100872;

    public static final int res_p = 2131100873;

    public static final int res_q = 2131100874;

    public static final int res_r = 2131100875;

    public static final int res_s = 2131100876;

    public static final int res_t = 2131100877;

    public static final int res_u = 2131100878;

    public static final int res_v = 2131100879;

    public static final int res_w = 2131100880;

    public static final int res_x = 2131100881;

    public static final int res_y = 2131100882;

    public static final int res_z = 2131100883;

    /**
     * RES_A0 through RES_Z0 are contiguous, 2131100942 to 2131100967, following res_z0
     * (2131100941).
     */
    public static final int RES_A0 = 2131100942;

    public static final int RES_B0 = 2131100943;

    public static final int RES_C0 = 2131100944;

    public static final int RES_D0 = 2131100945;

    public static final int RES_E0 = 2131100946;

    public static final int RES_F0 = 2131100947;

    public static final int RES_G0 = 2131100948;

    public static final int RES_H0 = 2131100949;

    public static final int RES_I0 = 2131100950;

    public static final int RES_J0 = 2131100951;

    public static final int RES_K0 = 2131100952;

    public static final int RES_L0 = 2131100953;

    public static final int RES_M0 = 2131100954;

    public static final int RES_N0 = 2131100955;

    public static final int RES_O0 = 2131100956;

    public static final int RES_P0 = 2131100957;

    public static final int RES_Q0 = 2131100958;

    public static final int RES_R0 = 2131100959;

    public static final int RES_S0 = 2131100960;

    public static final int RES_T0 = 2131100961;

    public static final int RES_U0 = 2131100962;

    public static final int RES_V0 = 2131100963;

    public static final int RES_W0 = 2131100964;

    public static final int RES_X0 = 2131100965;

    public static final int RES_Y0 = 2131100966;

    public static final int RES_Z0 = 2131100967;

    /**
     * res_a0 through res_z0 span 2131100912 to 2131100941, starting right after RES_Z
     * (2131100911), with three gaps below.
     */
    public static final int res_a0 = 2131100912;

    public static final int res_b0 = 2131100913;

    public static final int res_c0 = 2131100914;

    public static final int res_d0 = 2131100915;

    public static final int res_e0 = 2131100916;

    public static final int res_f0 = 2131100917;

    public static final int res_g0 = 2131100918;

    public static final int res_h0 = 2131100919;

    public static final int res_i0 = 2131100920;

    public static final int res_j0 = 2131100921;

    /**
     * 2131100922 is skipped between res_j0 (2131100921) and res_k0 (2131100923).
     */
    public static final int res_k0 = 2131100923;

    public static final int res_l0 = 2131100924;

    /**
     * 2131100925 is skipped between res_l0 (2131100924) and res_m0 (2131100926).
     */
    public static final int res_m0 = 2131100926;

    public static final int res_n0 = 2131100927;

    public static final int res_o0 = 2131100928;

    public static final int res_p0 = 2131100929;

    public static final int res_q0 = 2131100930;

    public static final int res_r0 = 2131100931;

    /**
     * Two values, 2131100932 and 2131100933, are skipped between res_r0 (2131100931) and res_s0
     * (2131100934).
     */
    public static final int res_s0 = 2131100934;

    public static final int res_t0 = 2131100935;

    public static final int res_u0 = 2131100936;

    public static final int res_v0 = 2131100937;

    public static final int res_w0 = 2131100938;

    public static final int res_x0 = 2131100939;

    public static final int res_y0 = 2131100940;

    public static final int res_z0 = 2131100941;

    /**
     * RES_A1 through RES_Z1 are contiguous, 2131100994 to 2131101019, following res_z1
     * (2131100993).
     */
    public static final int RES_A1 = 2131100994;

    public static final int RES_B1 = 2131100995;

    public static final int RES_C1 = 2131100996;

    public static final int RES_D1 = 2131100997;

    public static final int RES_E1 = 2131100998;

    public static final int RES_F1 = 2131100999;

    public static final int RES_G1 = 2131101000;

    public static final int RES_H1 = 2131101001;

    public static final int RES_I1 = 2131101002;

    public static final int RES_J1 = 2131101003;

    public static final int RES_K1 = 2131101004;

    public static final int RES_L1 = 2131101005;

    public static final int RES_M1 = 2131101006;

    public static final int RES_N1 = 2131101007;

    public static final int RES_O1 = 2131101008;

    public static final int RES_P1 = 2131101009;

    public static final int RES_Q1 = 2131101010;

    public static final int RES_R1 = 2131101011;

    public static final int RES_S1 = 2131101012;

    public static final int RES_T1 = 2131101013;

    public static final int RES_U1 = 2131101014;

    public static final int RES_V1 = 2131101015;

    public static final int RES_W1 = 2131101016;

    public static final int RES_X1 = 2131101017;

    public static final int RES_Y1 = 2131101018;

    public static final int RES_Z1 = 2131101019;

    /**
     * res_a1 through res_z1 are contiguous, 2131100968 to 2131100993, following RES_Z0
     * (2131100967).
     */
    public static final int res_a1 = 2131100968;

    public static final int res_b1 = 2131100969;

    public static final int res_c1 = 2131100970;

    public static final int res_d1 = 2131100971;

    public static final int res_e1 = 2131100972;

    public static final int res_f1 = 2131100973;

    public static final int res_g1 = 2131100974;

    public static final int res_h1 = 2131100975;

    public static final int res_i1 = 2131100976;

    public static final int res_j1 = 2131100977;

    public static final int res_k1 = 2131100978;

    public static final int res_l1 = 2131100979;

    public static final int res_m1 = 2131100980;

    public static final int res_n1 = 2131100981;

    public static final int res_o1 = 2131100982;

    public static final int res_p1 = 2131100983;

    public static final int res_q1 = 2131100984;

    public static final int res_r1 = 2131100985;

    public static final int res_s1 = 2131100986;

    public static final int res_t1 = 2131100987;

    public static final int res_u1 = 2131100988;

    public static final int res_v1 = 2131100989;

    public static final int res_w1 = 2131100990;

    public static final int res_x1 = 2131100991;

    public static final int res_y1 = 2131100992;

    public static final int res_z1 = 2131100993;

    /**
     * res_a2 through res_k2 hold 11 contiguous values, 2131101020 to 2131101030, following RES_Z1
     * (2131101019); this is the highest run.
     */
    public static final int res_a2 = 2131101020;

    public static final int res_b2 = 2131101021;

    public static final int res_c2 = 2131101022;

    public static final int res_d2 = 2131101023;

    public static final int res_e2 = 2131101024;

    public static final int res_f2 = 2131101025;

    public static final int res_g2 = 2131101026;

    public static final int res_h2 = 2131101027;

    public static final int res_i2 = 2131101028;

    public static final int res_j2 = 2131101029;

    public static final int res_k2 = 2131101030;
}
