/*
 * Tests the station upload form: choosing the type buttons, picking opening times, picking and
 * uploading an image, filling the address from the device's location, and submitting the new
 * station to the server. The shadow geocoder gives every point the same address so the location
 * step has a known result. Other tests check that re-creation keeps the time picker and drops the
 * location listener, that empty fields are refused before any request, that a refused add keeps
 * the form, and the exact multipart body the image upload sends.
 */
package com.cydarex.didicd.hejorandroid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.location.Address;
import android.location.Geocoder;
import android.location.LocationManager;
import android.os.Environment;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.byl.imageselector.MultiImageSelectorActivity;
import com.cydarex.didicd.hejorandroid.model.FormImage;
import com.cydarex.didicd.hejorandroid.util.FormImageRequest;
import com.cydarex.didicd.hejorandroid.view.UpLoadShop;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Installs the geocoder shadow for every test in this class.
 */
@Config(shadows = UpLoadShopTest.DeviceGeocoder.class)
public class UpLoadShopTest extends AppTestBase {

    /** The device's geocoding service: one address for any point. */
    @Implements(Geocoder.class)
    public static class DeviceGeocoder {
        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            Address address = new Address(java.util.Locale.CHINA);
            address.setAddressLine(0, "黄浦区西藏中路1号");
            return Collections.singletonList(address);
        }
    }

    private UpLoadShop openFromLauncher() throws Exception {
        return follow(launch(), R.id.main_upload, UpLoadShop.class);
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    @Test
    public void addsStationWithImageAndLocation() throws Exception {
        // The image selector lists pictures from public storage, so an 8 by 8 PNG is written there
        // first; its width is checked later on the form.
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        pictures.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(pictures, "station.png"))) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The fix becomes the station's coordinates; the server must record 31.2001 and 121.4002.
        giveFix(31.2001, 121.4002);
        UpLoadShop shop = openFromLauncher();

        // After clicking button2 and then button1, button2 must show the button_selected
        // background and button1 the bgg one.
        shop.findViewById(R.id.button2).performClick();
        shop.findViewById(R.id.button1).performClick();
        assertEquals(R.drawable.button_selected, shadowOf(shop.findViewById(R.id.button2).getBackground()).getCreatedFromResId());
        assertEquals(R.drawable.bgg, shadowOf(shop.findViewById(R.id.button1).getBackground()).getCreatedFromResId());

        shop.findViewById(R.id.end_time).performClick();
        // Used only to idle the looper so the time picker dialog appears.
        next(shop);
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateTime(21, 5);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Minutes are not zero-padded: 21 and 5 show as 21:5, the same text the server later
        // receives as endTime.
        assertEquals("21:5", text(shop, R.id.end_time));

        shop.findViewById(R.id.addimage).performClick();
        // The form starts the selector for a result; that same intent opens the selector so its
        // extras apply.
        Intent pick = shadowOf(shop).getNextStartedActivityForResult().intent;
        MultiImageSelectorActivity selector = open(MultiImageSelectorActivity.class, pick);
        // The selector's content is a ListView; clicking item 0 picks the picture written above
        // and sets the selector's result.
        shadowOf((ListView) ((ViewGroup) selector.findViewById(android.R.id.content)).getChildAt(0)).performItemClick(0);
        // The selector's result code and data are delivered back to the form as if it had
        // returned, which starts the upload.
        shadowOf(shop).receiveResult(pick, shadowOf(selector).getResultCode(), shadowOf(selector).getResultIntent());
        // The upload toast appears only after the server has answered.
        waitFor(() -> "上传成功".equals(ShadowToast.getTextOfLatestToast()));
        // The preview is the chosen 8 pixel wide picture.
        assertEquals(8, ((BitmapDrawable) ((ImageView) shop.findViewById(R.id.addimage)).getDrawable()).getBitmap().getWidth());

        shop.findViewById(R.id.self_location).performClick();
        // Idles so the location request completes and the geocoded address is written to the
        // field.
        next(shop);
        assertEquals("黄浦区西藏中路1号", text(shop, R.id.shopaddresseditview));
        type(shop, R.id.shopnameeditview, "西藏中路充电站");
        shop.findViewById(R.id.submit_sta).performClick();
        // The form closes only once the server has accepted the station.
        waitFor(shop::isFinishing);
        assertEquals("上传网点成功", ShadowToast.getTextOfLatestToast());

        // The newest station is last in the server's list.
        List<Map<String, String>> stations = server.stations();
        Map<String, String> added = stations.get(stations.size() - 1);
        assertEquals("西藏中路充电站|黄浦区西藏中路1号|31.2001|121.4002|21:5", added.get("staName") + "|"
                + added.get("staAddress") + "|" + added.get("lat") + "|" + added.get("lng") + "|" + added.get("endTime"));
        // The image URL is the one the earlier upload got back, under the server's files/ path.
        assertTrue(added.get("staImg").startsWith(server.url() + "files/"));
    }

    @Test
    public void rotationKeepsTimePickerAndStopsLocating() throws Exception {
        giveFix(31.2001, 121.4002);
        ActivityController<UpLoadShop> shop = followController(launch(), R.id.main_upload, UpLoadShop.class);
        // Pressing the location button twice must still leave a single GPS listener.
        shop.get().findViewById(R.id.self_location).performClick();
        shop.get().findViewById(R.id.self_location).performClick();
        ShadowLocationManager manager = shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE));
        assertEquals(1, manager.getLocationUpdateListeners(LocationManager.GPS_PROVIDER).size());

        shop.get().findViewById(R.id.start_time).performClick();
        next(shop.get());
        // Re-creating the activity, as a rotation does, must remove the listener and keep the open
        // picker working on the new instance.
        shop.recreate();
        assertEquals(0, manager.getLocationUpdateListeners(LocationManager.GPS_PROVIDER).size());
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateTime(7, 30);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The picked time lands in the re-created activity's field as 7:30.
        assertEquals("7:30", text(shop.get(), R.id.start_time));
    }

    @Test
    public void emptyNameSendsNothing() throws Exception {
        UpLoadShop shop = openFromLauncher();
        type(shop, R.id.shopaddresseditview, "黄浦区西藏中路1号");
        shop.findViewById(R.id.submit_sta).performClick();
        next(shop);
        // Refused before any request: the server still holds its initial three stations and the
        // form stays open.
        assertEquals("网点名称或地址不能为空", ShadowToast.getTextOfLatestToast());
        assertEquals(3, server.stations().size());
        assertFalse(shop.isFinishing());
    }

    @Test
    public void refusedAddKeepsForm() throws Exception {
        UpLoadShop shop = openFromLauncher();
        // Name and address of a station the server already holds, which it refuses to add.
        type(shop, R.id.shopnameeditview, "人民广场充电站");
        type(shop, R.id.shopaddresseditview, "黄浦区人民大道120号");
        shop.findViewById(R.id.submit_sta).performClick();
        waitFor(() -> "上传网点失败".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(shop.isFinishing());
        assertEquals("人民广场充电站", text(shop, R.id.shopnameeditview));
    }

    @Test
    public void multipartBodyCarriesBoundaryFileNameAndBytes() throws Exception {
        FormImage image = new FormImage(Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888));
        FormImageRequest request = new FormImageRequest(server.url(), Collections.singletonList(image), null);
        // The boundary is fixed in FormImageRequest, and the content type must carry exactly this
        // value.
        String boundary = "--------------520-13-14";
        assertEquals("multipart/form-data; boundary=" + boundary, request.getBodyContentType());
        // ISO-8859-1 maps every byte to one char, so the binary PNG survives the string comparison
        // unchanged.
        String body = new String(request.getBody(), StandardCharsets.ISO_8859_1);
        // One part: boundary line, disposition with FormImage's field and file names, its MIME
        // type, a blank line, the PNG bytes and CRLF; getValue is called again here, so the check
        // relies on PNG encoding giving the same bytes each time.
        assertTrue(body.startsWith("--" + boundary + "\r\nContent-Disposition: form-data; name=\"file\"; filename=\"image.png\"\r\n"
                + "Content-Type: image/png\r\n\r\n" + new String(image.getValue(), StandardCharsets.ISO_8859_1) + "\r\n"));
        // The body ends with the closing boundary, two extra dashes and CRLF.
        assertTrue(body.endsWith("--" + boundary + "--\r\n"));
    }
}
