/*
 * Checks smaller parts under Robolectric: a Glide load into ColorMatrixTarget drawn as real
 * pixels, clearing a request held by RequestHolder through ClearingTarget, ElementPool's
 * one-element-per-position and indexed slot modes, and the audio receiver's response to a
 * paused-state broadcast. The InterstitialHelperBase fields are static, so the audio test sets
 * them itself before each broadcast instead of relying on earlier state.
 */
package com.mivorio.dev518376.app501044;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;
import com.bumptech.glide.request.Request;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
public class PartsTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /** Draws what the ImageView shows and returns its centre pixel. */
    private static int shownCentre(ImageView view) {
        // A fixed 100x100 bitmap with matching bounds puts the centre pixel (50, 50) in the middle
        // of the photo, whatever the drawable's own size.
        Bitmap shown = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        view.getDrawable().setBounds(0, 0, 100, 100);
        view.getDrawable().draw(new Canvas(shown));
        // getPixel returns a packed ARGB int, which Color.red, green and blue split apart.
        return shown.getPixel(50, 50);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // draws real pixels
    public void glideShowsAPhotoThroughTheColorMatrixAndClearsThroughTheHolder() throws Exception {
        ImageView view = new ImageView(app);
        // Giving the view a size lets Glide measure the target, since a view target waits for a
        // non-zero size before loading.
        view.layout(0, 0, 100, 100);
        ColorMatrix grey = new ColorMatrix();
        // Saturation 0 maps every colour to a grey whose red, green and blue are equal.
        grey.setSaturation(0);
        ColorMatrixTarget target = new ColorMatrixTarget(view, grey);
        Glide.with(app).load("file:///android_asset/Gallery67320/gallery_0/photo_1.jpg").into(target);
        // The decode runs on Glide's threads, so the test waits for the drawable type Glide sets
        // when it is done.
        Screens.idleUntil(() -> view.getDrawable() instanceof GlideBitmapDrawable);
        // GlideConfiguration asks for ARGB_8888; Glide's own default decodes a JPEG as RGB_565.
        assertEquals(Bitmap.Config.ARGB_8888, ((GlideBitmapDrawable) view.getDrawable()).getBitmap().getConfig());
        // The photo's red circle is shown grey.
        int pixel = shownCentre(view);
        // Red above 0 rules out a black result, and equal channels show that the grey matrix was
        // applied.
        assertTrue(Color.red(pixel) > 0 && Color.red(pixel) == Color.green(pixel) && Color.green(pixel) == Color.blue(pixel));

        // The pixel is read right after this call with no idling, so the new matrix must reach the
        // drawable already shown at once.
        target.setColorMatrix(new ColorMatrix(new float[] {0, 0, 1, 0, 0, 0, 1, 0, 0, 0, 1, 0, 0, 0, 0, 0, 0, 0, 1, 0}));
        pixel = shownCentre(view); // red and blue swapped
        assertTrue(Color.blue(pixel) > 150 && Color.red(pixel) < 100);

        RequestHolder holder = new RequestHolder();
        // The target keeps its own request; the holder takes it so that ClearingTarget, which has
        // none, can find it.
        holder.setRequest(target.getRequest());
        Request request = holder.getRequest();
        // Clearing the ClearingTarget reaches the request through the holder; the checks below
        // show it cancelled, the view emptied and the holder emptied.
        Glide.clear(new ClearingTarget<Object>(holder));
        assertTrue(request.isCancelled());
        assertNull(view.getDrawable());
        assertNull(holder.getRequest());
    }

    /**
     * Test pool that counts creations and recycles instead of managing real resources; each
     * StringBuilder serves only as a distinct object.
     */
    private static final class Pool extends ElementPool<StringBuilder> {
        int created;
        int recycled;

        Pool() {
            super(2, 4);
        }

        @Override
        protected StringBuilder createElement() {
            created++;
            return new StringBuilder();
        }

        @Override
        protected void recycleElement(StringBuilder element) {
            recycled++;
        }

        @Override
        protected StringBuilder[] newArray(int size) {
            return new StringBuilder[size];
        }
    }

    @Test
    public void elementPoolHandsOutOneElementPerPosition() {
        Pool pool = new Pool();
        // Elements are made only when a position is first asked for, as the count below shows.
        pool.ensureCapacity(3, 3);
        StringBuilder first = pool.get(0);
        assertNotSame(first, pool.get(1));
        assertSame(first, pool.get(0));
        // Two positions asked for means two created, and the repeat get(0) returns the first
        // element again instead of making a third.
        assertEquals(2, pool.created);
    }

    @Test
    public void indexedElementPoolSharesSlotsAndKeepsPositionsWhenItGrows() {
        Pool pool = new Pool();
        pool.ensureCapacity(0, 10); // more positions than the 4 slots: indexed mode
        StringBuilder slot1 = pool.get(1);
        // Positions 1 and 5 share a slot in indexed mode, and handing that slot to position 5
        // recycles its element once.
        assertSame(slot1, pool.get(5));
        assertEquals(1, pool.recycled);
        pool.ensureCapacity(8, 10); // grows to 12 slots
        assertSame(slot1, pool.get(5));
        // Growing keeps the element already made: position 5 still maps to the same object and no
        // new element is created.
        assertEquals(1, pool.created);
    }

    @Test
    public void audioReceiverRecordsOnlyTheFirstPausedState() {
        LocalBroadcastManager manager = LocalBroadcastManager.getInstance(app);
        // Registered on the local manager, so only broadcasts sent through that same manager reach
        // it.
        manager.registerReceiver(new InterstitialHelperBase.AudioServiceReceiver(), new IntentFilter(""));
        // The static fields are set to the state of an item waiting for audio.
        AudioItem earlier = new AudioItem();
        InterstitialHelperBase.pendingAudio = earlier;
        InterstitialHelperBase.awaitingAudio = true;
        // The state and the item share the one (empty) extra name, so the item read back is null.
        manager.sendBroadcast(new Intent("").putExtra("", AudioPlayback.PlaybackState.Paused.name()));
        // LocalBroadcastManager delivers sendBroadcast later on the main looper, so the test idles
        // before checking.
        shadowOf(Looper.getMainLooper()).idle();
        // The first paused state replaces the pending item with what the broadcast carries and
        // clears the waiting flag.
        assertNull(InterstitialHelperBase.pendingAudio);
        assertEquals(false, InterstitialHelperBase.awaitingAudio);

        InterstitialHelperBase.pendingAudio = earlier;
        manager.sendBroadcast(new Intent("").putExtra("", AudioPlayback.PlaybackState.Paused.name()));
        shadowOf(Looper.getMainLooper()).idle();
        // With awaitingAudio now false, a second paused broadcast leaves the pending item alone;
        // only the first one is recorded.
        assertSame(earlier, InterstitialHelperBase.pendingAudio);
    }
}
