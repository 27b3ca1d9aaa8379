package assets;

import java.util.stream.Stream;

import app.game.FlagSetter;
import app.game.MusicPlayer;
import app.game.SoundEffect;
import gl.Renderer;
import shapes.Viewport;

/**
 * The game's textures, atlas regions, sounds and music, filled once in
 * StartActivity.onSurfaceCreated.
 */
public final class GameAssets {
    // Textures: BGR3, CE, dolls A to H, Target, Enhance, CAB, Numbers, Obj3, Board2, Count.
    public static Renderer i, W0, E, J, M, U, l0, G0, R0;
    public static final Renderer[] p = new Renderer[8];

    // BGR3.png
    public static Viewport j_3, k, l, m;
    public static final Viewport[] n = new Viewport[10], o = new Viewport[10];
    // CE.png
    public static final Viewport[] X0 = new Viewport[7];
    // dolls
    public static Viewport q, r, s, t, u, v, w, x, y, z, A, B, C, D;
    // Target.png
    public static Viewport F, G;
    public static final Viewport[] H = new Viewport[8], I = new Viewport[8];
    // Enhance.png
    public static Viewport K, L;
    // CAB.png
    public static Viewport N, O, P, Q, S, T;
    public static final Viewport[] R = new Viewport[5];
    // Numbers.png
    public static final Viewport[] V = new Viewport[10], W = new Viewport[10], X = new Viewport[10];
    public static Viewport Y, Z, a0_3, b0, c0, d0, e0, f0, g0_3, h0, i0_3, j0, k0;
    // Obj3.png
    public static Viewport m0, n0, o0, p0, q0, r0, s0, t0, u0, v0, w0, x0, y0, z0, A0, B0, C0, D0, E0, F0;
    // Board2.png
    public static Viewport H0, I0, J0, L0, N0, O0, P0, Q0;
    public static final Viewport[] K0 = new Viewport[5], M0 = new Viewport[10];
    // Count.png
    public static Viewport S0, T0;
    public static final Viewport[] U0 = new Viewport[3], V0 = new Viewport[5];

    // Sounds: fire, click, count, game_start, stain, board_up, board_down, board_slide, miss, hit,
    // inorde, clear, game_over, confetti, enhance, camera_shutter.
    public static SoundEffect Y0, Z0, a1, b1, c1, d1, e1, f1, g1, h1, i1, j1, k1, l1, m1, n1;

    // Music
    public static MusicPlayer o1_3, p1, q1;

    /** Turns every sound effect on or off. */
    public static void y(boolean enabled) {
        Stream.of(Y0, Z0, a1, b1, c1, d1, e1, f1, g1, h1, i1, j1, k1, l1, m1, n1).forEach(new FlagSetter(enabled));
    }
}
