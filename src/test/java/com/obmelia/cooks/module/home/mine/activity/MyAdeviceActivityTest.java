/*
 * Drives the suggestion screen end to end: it is opened from the Mine tab, images are fed in as
 * the system picker's result, and text and photos are submitted to the stub backend. Each pick
 * shows a progress dialog until its uploads finish. A file the backend refuses never gets a tile,
 * and the strip holds at most three photos followed by an add tile that has no delete button. The
 * stored suggestion must list exactly the upload ids of the photos still on the strip.
 */
package com.obmelia.cooks.module.home.mine.activity;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.obmelia.cooks.R;
import com.obmelia.cooks.backend.StubBackend;
import com.obmelia.cooks.module.home.HomeActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.HashSet;

import static com.obmelia.cooks.AppTestSupport.COOK_MOBILE;
import static com.obmelia.cooks.AppTestSupport.backend;
import static com.obmelia.cooks.AppTestSupport.click;
import static com.obmelia.cooks.AppTestSupport.login;
import static com.obmelia.cooks.AppTestSupport.next;
import static com.obmelia.cooks.AppTestSupport.settle;
import static com.obmelia.cooks.AppTestSupport.toast;
import static com.obmelia.cooks.AppTestSupport.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MyAdeviceActivityTest {

    private StubBackend mBackend;

    @Before
    public void setUp() {
        mBackend = backend();
    }

    @Test
    public void suggestionWithPicturesIsSentAndStored() throws IOException {
        MyAdeviceActivity advice = open();
        // Submitting before any text is typed is refused with a toast.
        click(advice, R.id.cook_btn_pj);
        assertEquals("请填写您的宝贵意见", toast());

        // The empty file is refused by the backend: it leaves the strip.
        Intent one = new Intent().setData(Uri.fromFile(png(advice, "a")));
        File empty = new File(advice.getCacheDir(), "empty.png");
        assertTrue(empty.createNewFile());
        // The first pick puts one picture in the intent's data and the empty file in its clip
        // data; a ends up on the strip while the empty file does not.
        one.setClipData(ClipData.newRawUri("", Uri.fromFile(empty)));
        pick(advice, one);
        // 2 = the tile for a + the add tile.
        assertEquals(2, list(advice).getAdapter().getItemCount());
        Intent two = new Intent().setData(Uri.fromFile(png(advice, "b")));
        two.setClipData(ClipData.newRawUri("", Uri.fromFile(png(advice, "c"))));
        // b and c join a: four items, three photos with the add tile at position 3.
        pick(advice, two);
        // With three photos the add tile refuses further picks.
        click(tile(advice, 3).findViewById(R.id.item_put_image));
        assertEquals("最多上传3张图片", toast());
        assertEquals(View.VISIBLE, tile(advice, 0).findViewById(R.id.item_put_del).getVisibility());
        // Only photo tiles get a delete button.
        assertEquals(View.GONE, tile(advice, 3).findViewById(R.id.item_put_del).getVisibility());

        click(tile(advice, 0).findViewById(R.id.item_put_del));
        // Deleting a leaves b, c and the add tile.
        assertEquals(3, list(advice).getAdapter().getItemCount());
        type(advice, R.id.cook_pj_edite, "菜单可以更丰富");
        click(advice, R.id.cook_btn_pj);

        assertEquals("提交成功", toast());
        assertTrue(advice.isFinishing());
        // Read under the backend's lock, like every access to its state.
        JSONObject stored;
        synchronized (mBackend.state()) {
            stored = mBackend.state().getJSONArray("suggestions").getJSONObject(0);
        }
        assertEquals("菜单可以更丰富", stored.getString("suggest"));
        // a was deleted; b and c were uploaded together, in either order.
        JSONArray uploads = mBackend.state().getJSONArray("uploads");
        // b and c are the last two upload records; a's upload came earlier and must not appear
        // among the stored images.
        int n = uploads.size();
        assertEquals(new HashSet<>(Arrays.asList(uploads.getJSONObject(n - 2).getString("id"),
                uploads.getJSONObject(n - 1).getString("id"))),
                new HashSet<>(stored.getJSONArray("images").toJavaList(String.class)));
    }

    /**
     * The route a cook takes: login, Mine tab, suggestion row; next returns the activity that tap
     * started.
     */
    private MyAdeviceActivity open() {
        HomeActivity home = login(COOK_MOBILE);
        click(home, R.id.home_tab_mine);
        click(home, R.id.layout_mine_advice);
        return next(MyAdeviceActivity.class);
    }

    private static RecyclerView list(Activity activity) {
        return activity.findViewById(R.id.evaluate_recyclerView_image);
    }

    private static View tile(Activity activity, int position) {
        // findViewHolderForAdapterPosition gives null for a position with no bound holder, which
        // would fail here with a NullPointerException.
        return list(activity).findViewHolderForAdapterPosition(position).itemView;
    }

    /** Taps the "+" tile, answers the system picker with the given image(s), waits with the dialog up. */
    private static void pick(Activity activity, Intent result) {
        // The add tile is the last item, so count − 1 locates it.
        click(tile(activity, list(activity).getAdapter().getItemCount() - 1).findViewById(R.id.item_put_image));
        // Hands the result back to the activity as the answer to the request its tap started.
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent,
                Activity.RESULT_OK, result);
        // The dialog being up before settle and gone after shows that the uploads run
        // asynchronously and close it when done.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        settle();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    private static File png(Activity activity, String name) throws IOException {
        File file = new File(activity.getCacheDir(), name + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // A 4×4 bitmap gives a small, non-empty PNG, unlike empty.png.
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
