/*
 * Robolectric tests of the cook profile and the screens it opens: ID card, health and cook
 * certificates, the extra-information page with its photo strips, final submission and phone
 * change. Each test logs in, opens the profile from the Mine tab, and feeds images in as the
 * picker's result. Edited fields are checked in the app's preferences, one key per field, with
 * pictures stored as JSON lists of upload ids; the submit test then checks that they reach the
 * backend record. The backend's cooks, uploads and codes are read under its state lock, and mHome
 * is kept so later checks can look at Home.
 */
package com.obmelia.cooks.module.home.mine.activity;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import androidx.test.platform.app.InstrumentationRegistry;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.obmelia.cooks.R;
import com.obmelia.cooks.app.MyApplication;
import com.obmelia.cooks.backend.StubBackend;
import com.obmelia.cooks.bean.UserBean;
import com.obmelia.cooks.module.home.HomeActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import static com.obmelia.cooks.AppTestSupport.COOK_MOBILE;
import static com.obmelia.cooks.AppTestSupport.backend;
import static com.obmelia.cooks.AppTestSupport.click;
import static com.obmelia.cooks.AppTestSupport.idleFor;
import static com.obmelia.cooks.AppTestSupport.login;
import static com.obmelia.cooks.AppTestSupport.next;
import static com.obmelia.cooks.AppTestSupport.settle;
import static com.obmelia.cooks.AppTestSupport.text;
import static com.obmelia.cooks.AppTestSupport.toast;
import static com.obmelia.cooks.AppTestSupport.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MyMessageActivityTest {

    /** Unknown to the backend: the login creates a new cook (status 0, nothing filled in). */
    private static final String NEW_MOBILE = "13700137000";
    /**
     * The label a certificate or photo row shows once its picture is uploaded.
     */
    private static final String UPLOADED = "已上传(点击重新上传)";

    private StubBackend mBackend;
    /**
     * Home from the latest profile() call, kept for assertions made after the profile finishes.
     */
    private HomeActivity mHome;

    @Before
    public void setUp() {
        mBackend = backend();
    }

    @Test
    public void profileIsPrefilledAndTheAvatarIsUploadedAndShown() throws IOException {
        MyMessageActivity profile = profile(COOK_MOBILE);
        assertEquals("王建国", text(profile, R.id.mine_edit_name));
        assertEquals(COOK_MOBILE, text(profile, R.id.mine_my_phone_text));
        // The ID number is masked to its first three and last three digits with eight stars:
        // 110101198001011234 shows as 110********234.
        assertEquals("110********234", text(profile, R.id.mine_my_region_text));
        assertEquals(UPLOADED, text(profile, R.id.mine_my_birthday_text));
        assertEquals(UPLOADED, text(profile, R.id.mine_my_height_text));
        assertEquals("资料已完善(点击重新填写)", text(profile, R.id.mine_my_wan));
        assertEquals("CK0001", text(profile, R.id.mine_tv_bao));
        View head = profile.findViewById(R.id.mine_my_head_image);
        // Before any change the avatar tag is the remote URL of upload 1.
        assertEquals(mBackend.baseUrl() + "/uploads/1", head.getTag());

        pick(profile, R.id.mine_my_head, 1);
        // After a pick the tag holds a local file path instead, and that file must exist.
        assertTrue(new File((String) head.getTag()).isFile());
        click(profile, R.id.mine_my_more);
        // The avatar is saved to preferences when leaving for the next page, as a one-element JSON
        // list of the new upload id.
        assertEquals("[" + lastUploadId() + "]", sp("avatar"));
    }

    @Test
    public void idCardShowsEachSideWhereItIsPickedAndStoresOnlyAValidNumber() throws IOException {
        MyMessageActivity profile = profile(COOK_MOBILE);
        click(profile, R.id.mine_my_id_card);
        MineIdCardActivity card = next(MineIdCardActivity.class);
        // Front and back show uploads 2 and 3 from the seeded record.
        assertEquals(mBackend.baseUrl() + "/uploads/2", card.findViewById(R.id.card_img1).getTag());
        assertEquals(mBackend.baseUrl() + "/uploads/3", card.findViewById(R.id.card_img2).getTag());

        pick(card, R.id.card_img1, 1);
        // Captured now because the back-side pick adds another upload.
        String front = lastUploadId();
        pick(card, R.id.card_img2, 1);
        // Seventeen digits: refused, the screen stays open and the stored number keeps the seeded
        // value.
        type(card, R.id.card_edit, "22010219900307123");
        click(card, R.id.card_btn);
        assertEquals("请您输入正确的身份证号码", toast());
        assertFalse(card.isFinishing());
        assertEquals("110101198001011234", sp("idcard"));

        type(card, R.id.card_edit, "220102199003071235");
        click(card, R.id.card_btn);
        assertTrue(card.isFinishing());
        assertEquals("220102199003071235", sp("idcard"));
        // Each side is stored as a list holding its own upload id; the back is the latest upload.
        assertEquals("[" + front + "]", sp("identity_card_positive"));
        assertEquals("[" + lastUploadId() + "]", sp("identity_card_opposite"));
        assertEquals("220********235", text(profile, R.id.mine_my_region_text));

        click(profile, R.id.mine_my_id_card);
        card = next(MineIdCardActivity.class);
        // A second save without new pictures changes only the number; the front stays as picked
        // earlier.
        type(card, R.id.card_edit, "220102199003071243");
        click(card, R.id.card_btn);
        assertEquals("220102199003071243", sp("idcard"));
        assertEquals("[" + front + "]", sp("identity_card_positive"));
        assertEquals("220********243", text(profile, R.id.mine_my_region_text));
    }

    @Test
    public void certificatesAreRequiredThenUploadedAndMarkedOnTheProfile() throws IOException {
        MyMessageActivity profile = profile(NEW_MOBILE);
        // A new cook has no certificates, so each screen first refuses an empty submit.
        certificate(profile, R.id.mine_my_healthy, MyHealthyCardActivity.class, "请您上传健康证", "health_card_photo",
                R.id.mine_my_birthday_text);
        certificate(profile, R.id.mine_my_cooks, MyCooksCardActivity.class, "请您上传厨师证", "cooks_card_photo",
                R.id.mine_my_height_text);
    }

    @Test
    public void moreInfoNeedsTheProfileFirstThenStoresCuisineSignatureAndPhotos() throws IOException {
        MyMessageActivity profile = profile(NEW_MOBILE);
        // Going on is refused in order: name, then ID number, then recommendation code; each gap
        // must be filled before the next check shows.
        click(profile, R.id.mine_my_more);
        assertEquals("请填写您的真实姓名", toast());
        type(profile, R.id.mine_edit_name, "李四");
        click(profile, R.id.mine_my_more);
        assertEquals("请填写您的身份证号码", toast());
        click(profile, R.id.mine_my_id_card);
        MineIdCardActivity card = next(MineIdCardActivity.class);
        pick(card, R.id.card_img1, 1);
        pick(card, R.id.card_img2, 1);
        type(card, R.id.card_edit, "220102199003071235");
        click(card, R.id.card_btn);
        click(profile, R.id.mine_my_more);
        assertEquals("请填写您的推荐码", toast());
        type(profile, R.id.mine_edit_bao, "CK8001");
        click(profile, R.id.mine_my_more);

        MineNextActivity more = next(MineNextActivity.class);
        click(more, R.id.mine_btn_true);
        assertEquals("请填写您的擅长菜系", toast());
        EditText sign = more.findViewById(R.id.cook_xd_edite);
        // Exactly thirty characters, the signature limit.
        String thirty = "一二三四五六七八九十一二三四五六七八九十一二三四五六七八九十";
        sign.setText(thirty);
        assertEquals("30/30", text(more, R.id.mine_tv_sum));
        sign.setSelection(30);
        // Inserting a 31st character is undone with a toast, and the counter stays at 30/30.
        sign.getText().insert(30, "多");
        assertEquals(thirty, sign.getText().toString());
        assertEquals("最多输入30个字哦", toast());
        assertEquals("30/30", text(more, R.id.mine_tv_sum));

        click(more, R.id.mine_layout_fc);
        MyCooksFcActivity fc = next(MyCooksFcActivity.class);
        // One good file plus one empty one: the empty file is refused, leaving one photo and the
        // add tile.
        pick(fc, lastTile(fc), 1, 1);
        assertEquals(2, list(fc).getAdapter().getItemCount());
        // Three more make four photos; the strip still ends in an add tile, which now only toasts.
        pick(fc, lastTile(fc), 3, 0);
        click(lastTile(fc));
        assertEquals("最多上传4张图片", toast());
        click(fc, R.id.card_btn);
        // banner holds four ids, one per photo.
        assertTrue(sp("banner").matches("\\[\\d+(,\\d+){3}]"));
        assertEquals(UPLOADED, text(more, R.id.mine_fc));
        click(more, R.id.mine_layout_cooks_show);
        MyCooksShowActivity show = next(MyCooksShowActivity.class);
        // One good file and one refused empty file again leave one photo and the add tile.
        pick(show, lastTile(show), 1, 1);
        assertEquals(2, list(show).getAdapter().getItemCount());
        click(show, R.id.card_btn);
        assertEquals("[" + lastUploadId() + "]", sp("person_style"));
        assertEquals(UPLOADED, text(more, R.id.mine_cooks));

        type(more, R.id.mine_edit_cx, "川菜");
        type(more, R.id.mine_edit_cy, "家常菜能手");
        click(more, R.id.mine_btn_true);
        // With cuisine and title filled, saving finishes the page and stores both along with the
        // signature.
        assertTrue(more.isFinishing());
        assertEquals("川菜", sp("adept"));
        assertEquals("家常菜能手", sp("title"));
        assertEquals(thirty, sp("person_sign"));
        assertEquals("资料已完善(点击重新填写)", text(profile, R.id.mine_my_wan));
        // With the profile complete, submit is enabled.
        assertTrue(profile.findViewById(R.id.mine_btn_sh).isEnabled());
    }

    @Test
    public void submitSendsTheStoredProfileAndPutsTheCookUnderReview() throws IOException {
        MyMessageActivity profile = profile(COOK_MOBILE);
        type(profile, R.id.mine_edit_name, "王建业");
        click(profile, R.id.mine_my_more);
        MineNextActivity more = next(MineNextActivity.class);
        click(more, R.id.mine_layout_fc);
        MyCooksFcActivity fc = next(MyCooksFcActivity.class);
        // Adds one photo to the seeded cook's banner strip and saves.
        pick(fc, lastTile(fc), 1, 0);
        click(fc, R.id.card_btn);
        click(more, R.id.mine_layout_fc);
        fc = next(MyCooksFcActivity.class);
        // Reopened, the second tile is removed, so the saved banner keeps a single id.
        click(tile(fc, 1).findViewById(R.id.item_put_del));
        click(fc, R.id.card_btn);
        assertEquals("[6]", sp("banner"));
        type(more, R.id.mine_edit_cx, "湘菜");
        click(more, R.id.mine_btn_true);

        click(profile, R.id.mine_btn_sh);
        assertEquals("提交成功", toast());
        assertTrue(profile.isFinishing());
        JSONObject cook = cook(COOK_MOBILE);
        // Submission sends the edited name and cuisine, keeps the seeded ID front [2], and sets
        // status 2, under review.
        assertEquals(2, cook.getIntValue("authentication_status"));
        assertEquals("王建业", cook.getString("truename"));
        assertEquals("湘菜", cook.getString("adept"));
        assertEquals("[2]", cook.getString("identity_card_positive_id"));
        UserBean.DataEntity user = JSON.parseObject(sp("com.obmelia.cooks.user"), UserBean.DataEntity.class);
        assertEquals(2, user.getAuthentication_status());
        // Home's first tab already shows the review message; the Mine tab label follows only after
        // Home resumes.
        assertEquals("认证中，即将加入名厨佳宴厨师端私人厨房", text(mHome, R.id.first_ren_name));
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(mHome);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(mHome);
        settle();
        assertEquals("认证中", text(mHome, R.id.mine_state));
    }

    @Test
    public void submitRefusesAMissingNameAndSendsNothing() {
        MyMessageActivity profile = profile(NEW_MOBILE);
        click(profile, R.id.mine_btn_sh);
        assertEquals("请填写您的真实姓名", toast());
        assertFalse(profile.isFinishing());
        // The backend record is untouched: still status 0.
        assertEquals(0, cook(NEW_MOBILE).getIntValue("authentication_status"));
    }

    @Test
    public void phoneChangeNeedsTheCodeSentToTheNewNumber() {
        String newMobile = "13900139000";
        MyMessageActivity profile = profile(COOK_MOBILE);
        click(profile, R.id.mine_my_phone);
        MyPhoneActivity phone = next(MyPhoneActivity.class);
        assertEquals(COOK_MOBILE, text(phone, R.id.my_phone));
        click(phone, R.id.mine_btn_phone);
        ChangePhoneActivity change = next(ChangePhoneActivity.class);
        type(change, R.id.edit_login_phone, newMobile);
        click(change, R.id.btn_reg_vercode);
        // Reads the code the stub backend sent to the new number.
        String code = mBackend.lastCode(newMobile, "2");
        assertTrue(code.matches("\\d{6}"));
        // Picks whichever of two fixed codes is not the real one, so this entry is always wrong.
        type(change, R.id.edit_login_yan, "000000".equals(code) ? "111111" : "000000");
        click(change, R.id.sbtn_login);
        assertEquals("验证码错误", toast());
        assertFalse(change.isFinishing());
        // A wrong code leaves cid 1 on the old number.
        assertEquals("1", cook(COOK_MOBILE).getString("cid"));

        type(change, R.id.edit_login_yan, code);
        click(change, R.id.sbtn_login);
        assertEquals("修改成功", toast());
        assertTrue(change.isFinishing());
        // The correct code moves cid 1 to the new number, and the profile shows it.
        assertEquals("1", cook(newMobile).getString("cid"));
        assertEquals(newMobile, text(profile, R.id.mine_my_phone_text));
    }

    /** Login → Home → Mine tab → profile row. */
    private MyMessageActivity profile(String mobile) {
        // Keeps Home in mHome for later checks.
        mHome = login(mobile);
        click(mHome, R.id.home_tab_mine);
        click(mHome, R.id.layout_mine);
        return next(MyMessageActivity.class);
    }

    /**
     * Shared flow for a certificate screen: an empty submit is refused, one picture is picked and
     * shown from a local file, then submit stores its upload id under key and the profile row
     * turns to UPLOADED.
     */
    private void certificate(MyMessageActivity profile, int row, Class<? extends Activity> screen, String refusal,
                             String key, int label) throws IOException {
        click(profile, row);
        Activity card = next(screen);
        click(card, R.id.card_btn);
        assertEquals(refusal, toast());
        assertFalse(card.isFinishing());
        pick(card, R.id.card_img1, 1);
        assertTrue(new File((String) card.findViewById(R.id.card_img1).getTag()).isFile());
        click(card, R.id.card_btn);
        assertTrue(card.isFinishing());
        assertEquals("[" + lastUploadId() + "]", sp(key));
        assertEquals(UPLOADED, text(profile, label));
    }

    private void pick(Activity screen, int id, int count) throws IOException {
        // No empty files in this form.
        pick(screen, screen.findViewById(id), count, 0);
    }

    /**
     * Taps the view, answers the picker the screen started with empty (refused by the backend) and
     * count new PNG files, waits with the dialog up for the uploads.
     */
    private void pick(Activity screen, View trigger, int count, int empty) throws IOException {
        click(trigger);
        Intent request = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, request.getAction());
        Intent result = new Intent();
        ClipData clip = null;
        // The first empty files get no bytes, so the backend refuses them; each later file is a
        // PNG 4+i pixels wide, so the pictures differ.
        for (int i = 0; i < count + empty; i++) {
            // nanoTime keeps file names distinct across picks on one screen.
            File file = new File(screen.getCacheDir(), "picked" + System.nanoTime() + ".png");
            try (OutputStream out = new FileOutputStream(file)) {
                if (i >= empty) {
                    Bitmap.createBitmap(4 + i, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
                }
            }
            Uri uri = Uri.fromFile(file);
            // A single file goes in the intent's data; two or more go in clip data, and
            // setClipData(null) below leaves the single case with data only.
            if (count + empty == 1) {
                result.setData(uri);
            } else if (clip == null) {
                clip = ClipData.newRawUri("images", uri);
            } else {
                clip.addItem(new ClipData.Item(uri));
            }
        }
        result.setClipData(clip);
        // Upload count before the result, to measure how many records this pick adds.
        int uploads = uploadCount();
        shadowOf(screen).receiveResult(request, Activity.RESULT_OK, result);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        settle();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // Only good files add upload records, capped at four: 3 good files give +3, while 1 good
        // and 1 empty give +1 plus the failure toast.
        assertEquals(uploads + Math.min(count, 4), uploadCount());
        if (empty > 0) {
            assertEquals("图片上传失败", toast());
        }
    }

    private static RecyclerView list(Activity screen) {
        return screen.findViewById(R.id.recyclerView_image);
    }

    /** The add tile (last item) of a photo strip. */
    private static View lastTile(Activity screen) {
        // count − 1 is the add tile at the end of the strip.
        return tile(screen, list(screen).getAdapter().getItemCount() - 1).findViewById(R.id.item_put_image);
    }

    private static View tile(Activity screen, int position) {
        // Scroll and idle so the tile is laid out; otherwise findViewHolderForAdapterPosition
        // could give null.
        list(screen).scrollToPosition(position);
        idleFor(100);
        return list(screen).findViewHolderForAdapterPosition(position).itemView;
    }

    private int uploadCount() {
        synchronized (mBackend.state()) {
            return mBackend.state().getJSONArray("uploads").size();
        }
    }

    private String lastUploadId() {
        synchronized (mBackend.state()) {
            JSONArray uploads = mBackend.state().getJSONArray("uploads");
            return uploads.getJSONObject(uploads.size() - 1).getString("id");
        }
    }

    /**
     * Returns the live record, not a copy, and fails the test if no cook has the mobile.
     */
    private JSONObject cook(String mobile) {
        synchronized (mBackend.state()) {
            for (Object cook : mBackend.state().getJSONArray("cooks")) {
                if (mobile.equals(((JSONObject) cook).getString("mobile"))) {
                    return (JSONObject) cook;
                }
            }
        }
        throw new AssertionError("no cook " + mobile);
    }

    private static String sp(String key) {
        // Reads the app's preferences directly, the store the screens save edited fields to.
        return MyApplication.getSP().getString(key);
    }
}
