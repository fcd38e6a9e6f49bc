/*
 * Robolectric tests, run with native graphics, of the scanner and the code-binding screens, each
 * against a fresh backend. openScanner and cameraReady bring a scan screen to a working preview by
 * granting its permission requests and calling each surface callback. decoded then sends a read
 * result straight to the scan helper's handler, as the decoder would after reading a frame.
 * Outcomes are checked through the intent started (next), the activity opened (AppDriver.follow),
 * dialogs and toasts, and request lines matched with sent. The binding tests sign in as a shop
 * manager, pick a store and go through the two binding steps.
 */
package com.solmetec.appclient.outside;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Message;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.solmetec.appclient.AppDriver;
import com.solmetec.appclient.R;
import com.solmetec.appclient.base.CustomActivity;
import com.solmetec.appclient.commdity.CommdityActivity;
import com.solmetec.appclient.commoditybindcode.CommodityBindCodeFirstStepActivity;
import com.solmetec.appclient.commoditybindcode.CommodityBindCodeSecondStepActivity;
import com.solmetec.appclient.commoditybindcode.ScannBindActivity;
import com.solmetec.appclient.main.MainActivity;
import com.solmetec.appclient.newshop.NewShopActivity;
import com.solmetec.appclient.pay.FaceingPayActivity;
import com.solmetec.appclient.scan.ScanHelper;
import com.solmetec.appclient.scan.ScanResultNoActivity;
import com.solmetec.appclient.scan.ScannActivity;
import com.solmetec.appclient.scan.ScannGoodInfoActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Scanner;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/**
 * Scanning a code from the home tab's scan icon (shop codes, goods barcodes, anti-counterfeit codes),
 * and a shop manager binding anti-counterfeit codes to goods from the Me tab.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScanJobsTest {
    /**
     * Started before and stopped after each test, so each test's bindings start from the server's
     * first state.
     */
    private StubServer server;

    @Before
    public void start() throws Exception {
        server = AppDriver.startBackend();
    }

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void shopCodesOpenTheShopOrItsCounterPayAndABarcodeListsTheShopsSellingIt() throws Exception {
        AppDriver.pickCity();
        Activity scan = openScanner();

        // A type=1 shop code opens the shop with its shopId; for this code, with shopFirstType=0,
        // the test expects isBeverage true.
        decoded(scan, "https://m.example/shop?type=1&shopId=2002&shopFirstType=0&sellerCode=440303", BarcodeFormat.QR_CODE);
        Intent shop = next(scan);
        assertEquals(NewShopActivity.class.getName(), shop.getComponent().getClassName());
        assertEquals("2002", shop.getStringExtra("shopId"));
        assertTrue(shop.getBooleanExtra("isBeverage", false));

        // A type=2 code looks the shop up on the server, then opens counter pay with the shop's
        // name and its head image under the server's base URL.
        decoded(scan, "https://m.example/pay?type=2&shopId=2001&shopName=南山酒行&sellerCode=440300", BarcodeFormat.QR_CODE);
        Intent pay = next(scan);
        assertEquals(FaceingPayActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals("南山酒行", pay.getStringExtra("shopName"));
        assertEquals(server.baseUrl() + "/img/shop-1.png", pay.getStringExtra("head"));
        assertTrue(sent("POST /client/shop/getShopInfoForOrder ", "shopId=2001"));

        // Text that is no known code gives a failure toast and opens nothing.
        decoded(scan, "just some words", BarcodeFormat.QR_CODE);
        assertTrue(toastShown("识别内容失败~"));

        // An EAN-13 barcode opens the goods page. The search carries the barcode and adCode
        // 440305.
        decoded(scan, "6901234500011", BarcodeFormat.EAN_13);
        Activity goods = AppDriver.follow(scan, 10000);
        assertEquals(ScannGoodInfoActivity.class, goods.getClass());
        List<String> texts = AppDriver.texts(goods.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("青山", "青山 52度 500ml", "南山酒行", "128")));
        assertTrue(sent("POST /goods/sellerGoods/client/barcodeSearch ", "barcode=6901234500011", "adCode=440305"));
        RecyclerView shops = goods.findViewById(R.id.scan_goodsinfo_rv);
        // The result lists one shop; tapping its row opens the goods with id 1001.
        assertEquals(1, shops.getAdapter().getItemCount());
        shops.getChildAt(0).performClick();
        Intent sold = next(goods);
        assertEquals(CommdityActivity.class.getName(), sold.getComponent().getClassName());
        assertEquals("1001", sold.getStringExtra("goodsId"));
    }

    @Test
    public void antiCounterfeitCodesTypedBarcodesAndAlbumPictures() throws Exception {
        AppDriver.pickCity();
        Activity scan = openScanner();

        // A code not yet bound to goods is refused with a dialog, which is dismissed before the
        // next scan.
        decoded(scan, "https://m.example/securityCode/AC20010002", BarcodeFormat.QR_CODE);
        AppDriver.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing(), 10000);
        Dialog refused = ShadowDialog.getLatestDialog();
        assertTrue(AppDriver.texts(refused.getWindow().getDecorView()).contains("该防伪码尚未绑定商品"));
        refused.dismiss();

        // A bound code opens that goods with the shop and seller code the query returned.
        decoded(scan, "https://m.example/securityCode/AC20010001", BarcodeFormat.QR_CODE);
        Intent goods = next(scan);
        assertEquals(CommdityActivity.class.getName(), goods.getComponent().getClassName());
        assertEquals("1001", goods.getStringExtra("goodsId"));
        assertEquals("2001", goods.getStringExtra("shopId"));
        assertEquals("440300", goods.getStringExtra("sellerCode"));
        // The recorded requests are the failure message, so a failure shows what was actually
        // sent.
        assertTrue(server.requests().toString(), sent("GET /seller/securityCode/query ", "securityCode=AC20010001"));

        // A barcode typed in: first none, then one that no goods has.
        scan = openScanner();
        scan.findViewById(R.id.fragment_scan_input).performClick();
        // Confirming with the field still empty gives a toast asking for input again.
        scan.findViewById(R.id.scan_input_linear_bnt).performClick();
        assertTrue(toastShown("请重新输入内容"));
        ((EditText) scan.findViewById(R.id.scan_input_linear_ed)).setText("6900000000000");
        Thread.sleep(1100); // the button takes one tap a second
        scan.findViewById(R.id.scan_input_linear_bnt).performClick();
        // A barcode that no goods has opens the no-result screen.
        Activity none = AppDriver.follow(scan, 10000);
        assertEquals(ScanResultNoActivity.class, none.getClass());
        assertTrue(AppDriver.texts(none.getWindow().getDecorView()).contains("没有找到匹配的结果～"));

        // A shop's code in a picture picked from the album, read by the app's own decoder.
        scan.findViewById(R.id.base_title_right_tv).performClick();
        Intent picker = shadowOf(scan).getNextStartedActivityForResult().intent;
        shadowOf(scan).clearNextStartedActivities();
        // Writes a QR picture for the app to decode itself, unlike the scans above, which skip
        // decoding.
        File picture = qrPicture(scan, "https://m.example/shop?type=1&shopId=2001&shopFirstType=0&sellerCode=440300");
        LocalMedia media = new LocalMedia();
        media.setPath(picture.getPath());
        List<LocalMedia> picked = new ArrayList<>();
        picked.add(media);
        // Returning the picture as the picker's result makes the scan screen read it and open shop
        // 2001.
        shadowOf(scan).receiveResult(picker, Activity.RESULT_OK, PictureSelector.putIntentResult(picked));
        Intent shop = next(scan);
        assertEquals(NewShopActivity.class.getName(), shop.getComponent().getClassName());
        assertEquals("2001", shop.getStringExtra("shopId"));
    }

    @Test
    public void aShopManagerBindsAnAntiCounterfeitCodeToOneOfHisShopsGoods() throws Exception {
        AppDriver.pickCity();
        // The manager's first binding screen shows the operator's name and phone number.
        Activity first = bindingFromMeTab(AppDriver.signIn("13700137000", "123456"));
        assertTrue(AppDriver.texts(first.getWindow().getDecorView()).containsAll(Arrays.asList("王店长", "13700137000")));

        // No store picked yet.
        first.findViewById(R.id.bt_start_bind_code).performClick();
        assertEquals(Arrays.asList("请选择门店", "确定"), dialogTexts());
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        Thread.sleep(1100); // the button takes one tap a second
        Activity second = pickStoreAndStart(first, "福田名酒坊");

        // The goods: its barcode scanned, then looked up in the shop.
        second.findViewById(R.id.tv_scan_tiaoxin_code).performClick();
        // The barcode button opens a separate bind scanner, brought to a working preview the same
        // way.
        Activity barcode = cameraReady(AppDriver.follow(second, 10000));
        assertEquals(ScannBindActivity.class, barcode.getClass());
        decoded(barcode, "6901234500035", BarcodeFormat.EAN_13);
        // After one read the bind scanner finishes and the barcode lands in the second step's code
        // field.
        assertTrue(barcode.isFinishing());
        assertEquals("6901234500035", ((TextView) second.findViewById(R.id.edit_code)).getText().toString());
        // Querying the barcode puts the found goods' name on the barcode button.
        second.findViewById(R.id.bt_query_code).performClick();
        AppDriver.waitFor(() -> "麦田 精酿 330ml×6".equals(text(second.findViewById(R.id.tv_scan_tiaoxin_code))), 10000);

        // The code on the bottle, then the binding.
        Thread.sleep(1100);
        second.findViewById(R.id.tv_scan_qrcode).performClick();
        Activity code = cameraReady(AppDriver.follow(second, 10000));
        decoded(code, "https://m.example/securityCode/AC20010002", BarcodeFormat.QR_CODE);
        // Shows the code's id, the part after /securityCode/, as id:AC20010002.
        assertEquals("id:AC20010002", text(second.findViewById(R.id.tv_scan_qrcode)));
        second.findViewById(R.id.bt_confrim_bind).performClick();
        AppDriver.waitFor(() -> dialogTexts().contains("绑定成功"), 10000);
        // The binding request names the code, store 2002, the found goods 1004 and the barcode.
        assertTrue(sent("POST /seller/securityCode/binding ", "securityCode=AC20010002", "shopId=2002", "goodsId=1004", "barCode=6901234500035"));
        // Reading the code back from the backend shows it bound to that shop and goods.
        JSONObject bound = get("/seller/securityCode/query?securityCode=AC20010002").getJSONObject("data");
        assertEquals(Arrays.asList("2002", "1004"), Arrays.asList(bound.getString("shopId"), bound.getString("goodsId")));

        // "继续绑定" clears the screen for the next bottle.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        // The QR button shows its default label again and the code field is empty.
        assertEquals("扫二维码", text(second.findViewById(R.id.tv_scan_qrcode)));
        assertEquals("", text(second.findViewById(R.id.edit_code)));
    }

    @Test
    public void onlyShopManagersSeeCodeBindingAndABoundCodeIsNotBoundAgain() throws Exception {
        AppDriver.pickCity();
        Activity main = AppDriver.signIn("13800138000", "123456");
        main.findViewById(R.id.main_tab_four).performClick();
        // Waits for a known item first, so the missing item is checked against a grid that has
        // loaded.
        AppDriver.waitFor(() -> meItem(main, "我的活动") != null, 10000);
        assertNull(meItem(main, "商品绑码"));

        // Same backend, now signed in as the manager, binding at 南山酒行.
        Activity second = pickStoreAndStart(bindingFromMeTab(AppDriver.signIn("13700137000", "123456")), "南山酒行");
        second.findViewById(R.id.tv_scan_qrcode).performClick();
        Activity code = cameraReady(AppDriver.follow(second, 10000));
        decoded(code, "https://m.example/securityCode/AC20010001", BarcodeFormat.QR_CODE);
        ((EditText) second.findViewById(R.id.edit_code)).setText("6901234500011");
        second.findViewById(R.id.bt_confrim_bind).performClick();
        // Binding before the goods is queried is refused with a not-found dialog offering a retry.
        assertEquals(Arrays.asList("未找到商品", "重试"), dialogTexts());
        second.findViewById(R.id.bt_query_code).performClick();
        AppDriver.waitFor(() -> "青山 52度 500ml".equals(text(second.findViewById(R.id.tv_scan_tiaoxin_code))), 10000);
        Thread.sleep(1100);
        second.findViewById(R.id.bt_confrim_bind).performClick();
        // AC20010001 already has goods, as the scan test shows it opening goods 1001, so binding
        // it again is refused.
        AppDriver.waitFor(() -> dialogTexts().contains("该防伪码已绑定商品"), 10000);
    }

    /** The home tab's scan icon, the camera allowed and its preview surface ready. */
    private static Activity openScanner() throws Exception {
        // Builds a new main activity each call, grants its permission requests and taps the scan
        // icon.
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        AppDriver.allowRequestedPermissions(main);
        main.findViewById(R.id.main_fragment_scans).performClick();
        Activity scan = AppDriver.follow(main, 10000);
        assertEquals(ScannActivity.class, scan.getClass());
        return cameraReady(scan);
    }

    /** The shopper allows the camera; the preview's surface comes up. */
    private static Activity cameraReady(Activity scan) {
        AppDriver.allowRequestedPermissions(scan);
        // Clears activities started so far, so next() sees only what decoding starts.
        shadowOf(scan).clearNextStartedActivities();
        SurfaceView preview = scan.findViewById(R.id.preview_view);
        SurfaceHolder holder = preview.getHolder();
        // Robolectric's surface never comes up by itself, so each registered callback is told it
        // was created. The callbacks are copied first so the loop runs over a fixed list.
        for (SurfaceHolder.Callback callback : new ArrayList<>(shadowOf(preview).getFakeSurfaceHolder().getCallbacks())) {
            callback.surfaceCreated(holder);
        }
        return scan;
    }

    /** The decoder hands the scanner's handler what it read in a preview frame. */
    private static void decoded(Activity scan, String text, BarcodeFormat format) throws Exception {
        // Reads the scan fragment's private mScanHelper field by reflection to reach its handler.
        Field f = ((CustomActivity) scan).getFrag().getClass().getDeclaredField("mScanHelper");
        f.setAccessible(true);
        ScanHelper helper = (ScanHelper) f.get(((CustomActivity) scan).getFrag());
        // Sends what 3 with a zxing Result that has the text and format but no raw bytes or
        // points.
        Message.obtain(helper.getHandler(), 3, new Result(text, null, null, format)).sendToTarget();
        AppDriver.waitFor(() -> true, 100);
    }

    /** The Me tab's "商品绑码" item: the binding screen with the operator's details. */
    private static Activity bindingFromMeTab(Activity main) throws Exception {
        main.findViewById(R.id.main_tab_four).performClick();
        // The item shows in the grid only after the Me tab has loaded the account, which can take
        // up to 10 s.
        AppDriver.waitFor(() -> meItem(main, "商品绑码") != null, 10000);
        meItem(main, "商品绑码").performClick();
        Activity first = AppDriver.follow(main, 10000);
        assertEquals(CommodityBindCodeFirstStepActivity.class, first.getClass());
        // Returns only once the operator field has text, so callers can read it.
        AppDriver.waitFor(() -> !text(first.findViewById(R.id.tv_operater)).isEmpty(), 10000);
        return first;
    }

    /** The store picker lists the manager's shops; one is picked and binding starts there. */
    private static Activity pickStoreAndStart(Activity first, String store) throws Exception {
        first.findViewById(R.id.tv_seleted_store).performClick();
        Dialog stores = ShadowDialog.getLatestDialog();
        RecyclerView rows = stores.findViewById(R.id.rv_dialog_scancode);
        // Waits until the store list has two rows, then reads both names in order.
        AppDriver.waitFor(() -> rows.getChildCount() == 2, 5000);
        List<String> names = Arrays.asList(text(rows.getChildAt(0).findViewById(R.id.tv_storeName)), text(rows.getChildAt(1).findViewById(R.id.tv_storeName)));
        assertEquals(Arrays.asList("南山酒行", "福田名酒坊"), names);
        // The row is picked by the store's index in the names; for example, 福田名酒坊 is at index 1.
        rows.getChildAt(names.indexOf(store)).findViewById(R.id.rt_item_dialog_seletedstore).performClick();
        // Picking a row closes the dialog and puts the store's name on the store field.
        assertFalse(stores.isShowing());
        assertEquals(store, text(first.findViewById(R.id.tv_seleted_store)));
        first.findViewById(R.id.bt_start_bind_code).performClick();
        Activity second = AppDriver.follow(first, 10000);
        assertEquals(CommodityBindCodeSecondStepActivity.class, second.getClass());
        return second;
    }

    /** The Me tab's grid item with this title, or null. */
    private static View meItem(Activity main, String title) {
        ViewGroup grid = main.findViewById(R.id.fragment_me_gv);
        // A missing grid, or one without a child showing the title, gives null.
        for (int i = 0; grid != null && i < grid.getChildCount(); i++) {
            if (AppDriver.texts(grid.getChildAt(i)).contains(title)) {
                return grid.getChildAt(i);
            }
        }
        return null;
    }

    private static List<String> dialogTexts() {
        Dialog d = ShadowDialog.getLatestDialog();
        // No dialog, or one not showing, gives an empty list, so waits on its texts keep polling.
        return d == null || !d.isShowing() ? new ArrayList<>() : AppDriver.texts(d.getWindow().getDecorView());
    }

    private static String text(View view) {
        // Casts to TextView, so a view of another kind throws ClassCastException.
        return ((TextView) view).getText().toString();
    }

    /** What the backend answers a GET of this path, as its envelope. */
    private JSONObject get(String pathAndQuery) throws Exception {
        // Reads the whole body (the \A delimiter makes next() return everything) and parses it
        // with fastjson.
        try (InputStream in = new URL(server.baseUrl() + pathAndQuery).openStream()) {
            return JSON.parseObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
        }
    }

    /** Whether the backend got a request to this method and path with these params. */
    private boolean sent(String methodAndPath, String... params) {
        // Matches method and path by prefix, then splits the rest on & and needs each param to be
        // a whole pair. For example, shopId=200 would not match shopId=2002.
        return server.requests().stream().anyMatch(r -> r.startsWith(methodAndPath)
                && Arrays.stream(params).allMatch(p -> Arrays.asList(r.substring(methodAndPath.length()).split("&")).contains(p)));
    }

    private static Intent next(Activity from) {
        final Intent[] next = new Intent[1];
        // Polls for up to 10 s; the array carries the started intent out of the lambda.
        AppDriver.waitFor(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null, 10000);
        return next[0];
    }

    private static boolean toastShown(String text) {
        Toast t = ShadowToast.getLatestToast();
        // Checks only the latest toast, by its text, or by the texts of its custom view when it
        // has one.
        return t != null && (text.equals(ShadowToast.getTextOfLatestToast()) || t.getView() != null && AppDriver.texts(t.getView()).contains(text));
    }

    private static File qrPicture(Activity context, String text) throws Exception {
        // Encodes the text as a 300 by 300 matrix and paints each pixel black where the matrix is
        // set and white elsewhere.
        BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 300, 300);
        Bitmap bitmap = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
        for (int y = 0; y < 300; y++) {
            for (int x = 0; x < 300; x++) {
                bitmap.setPixel(x, y, matrix.get(x, y) ? Color.BLACK : Color.WHITE);
            }
        }
        // Saved as PNG in the activity's cache directory under one fixed name, so each call
        // overwrites the last.
        File file = new File(context.getCacheDir(), "shop-code.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
