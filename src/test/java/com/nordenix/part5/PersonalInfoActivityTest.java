/*
 * Robolectric tests cover the details screen reached from the me tab, with native graphics so that
 * bitmap pixels can be read. meTab() starts the backend, logs in and waits for the profile, and
 * info() opens the details from that tab. One test sets the avatar from a made-up camera picture
 * and checks that both screens show its colour. The other changes the e-mail on its own edit
 * screen, then checks it on the details screen and after a fresh profile load.
 */
package com.nordenix.part5;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.nordenix.displaycloud.R;
import com.nordenix.host.Backend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PersonalInfoActivityTest {

    private static FifthViewActivity meTab() throws Exception {
        Backend.start();
        Backend.loggedIn("华展", "李销售");
        FifthViewActivity me = Robolectric.buildActivity(FifthViewActivity.class).setup().get();
        // Waits for userBean, which holds the loaded profile, before any test opens the details.
        Backend.await(() -> me.userBean != null);
        return me;
    }

    private static PersonalInfoActivity info(FifthViewActivity me) {
        me.infoSettingAction(null);
        return Screens.opened(me, PersonalInfoActivity.class);
    }

    private static int pixel(ImageView view) {
        // Reads pixel (1,1), so a solid colour identifies the picture. Anything that is not a
        // BitmapDrawable counts as 0, which no opaque colour such as Color.rgb(200, 40, 90)
        // equals.
        return view.getDrawable() instanceof BitmapDrawable ? ((BitmapDrawable) view.getDrawable()).getBitmap().getPixel(1, 1) : 0;
    }

    /** A camera picture becomes the avatar: sent as edit, then shown on the me tab from the server's profile. */
    @Test
    public void avatarFromCamera() throws Exception {
        FifthViewActivity me = meTab();
        PersonalInfoActivity info = info(me);
        // Tapping tag "0" and confirming leads to a camera intent that is started for a result.
        Screens.tapTag(info, "0");
        Backend.confirm();
        ShadowActivity.IntentForResult camera = shadowOf(info).getNextStartedActivityForResult();
        assertEquals(android.provider.MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        Bitmap picture = Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888);
        // A solid colour lets one pixel identify the picture after it is sent and reloaded.
        picture.eraseColor(Color.rgb(200, 40, 90));
        shadowOf(info).receiveResult(camera.intent, Activity.RESULT_OK, new Intent().putExtra("data", picture));

        ImageView header = me.findViewById(R.id.a6_head_img);
        // Polled because the me tab's avatar updates asynchronously.
        Backend.await(() -> pixel(header) == Color.rgb(200, 40, 90));
        assertEquals(Color.rgb(200, 40, 90), pixel(info.findViewById(R.id.c2_head_img)));
    }

    /** One field changed on its own screen shows on the details and comes back in the server's profile. */
    @Test
    public void changeEmail() throws Exception {
        FifthViewActivity me = meTab();
        PersonalInfoActivity info = info(me);
        Screens.tapTag(info, "4");
        ShadowActivity.IntentForResult edit = shadowOf(info).getNextStartedActivityForResult();
        ChangeInfoActivity change = Robolectric.buildActivity(ChangeInfoActivity.class, edit.intent).setup().get();
        EditText field = change.findViewById(R.id.c3_edittext);
        // onCheckIsTextEditor is true only for a field that accepts typed input.
        assertTrue("e-mail gets a keyboard", field.onCheckIsTextEditor());
        field.setText("li@huazhan.example");
        change.findViewById(R.id.head3_right_button).performClick();
        Backend.await(change::isFinishing);
        // The edit screen's result is handed to the details screen by hand, and the new value must
        // show there at once.
        shadowOf(info).receiveResult(edit.intent, shadowOf(change).getResultCode(), shadowOf(change).getResultIntent());
        assertEquals("li@huazhan.example", ((TextView) info.findViewById(R.id.c2_email_textview)).getText().toString());

        // A new me tab loads the profile afresh, so a matching e-mail there must come from the
        // server and not from the earlier screens.
        FifthViewActivity again = Robolectric.buildActivity(FifthViewActivity.class).setup().get();
        Backend.await(() -> again.userBean != null);
        assertEquals("li@huazhan.example", ((TextView) info(again).findViewById(R.id.c2_email_textview)).getText().toString());
    }
}
