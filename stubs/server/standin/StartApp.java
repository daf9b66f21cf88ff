// The host's part of a start, as a phone does it when the user opens the app: starts the API
// stand-in with the data in stubs/, gives the Realtime Database stand-in its "phonebook" node,
// points the app at the stand-in, launches Splash, runs it until the contact list opens and prints
// what the screens show. Run by the README's start command; not part of the tests.
package standin;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import dalvik.system.CloseGuard;

import com.google.firebase.database.FirebaseDatabase;
import com.talbelix.agristaff.MainActivity;
import com.talbelix.agristaff.R;
import com.talbelix.agristaff.Splash;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        // The app leaves cursors open; the phone's leak warnings would hide what the screens show.
        CloseGuard.setEnabled(false);
        ApiServer server = new ApiServer(new File("stubs"));
        System.setProperty("agristaff.api", server.start());
        Map<String, Object> phonebook = new HashMap<>();
        phonebook.put("version", "3");
        phonebook.put("app_version", "1.2");
        FirebaseDatabase.getInstance().getReference().child("phonebook").setValue(phonebook);

        Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
        TextView progress = splash.findViewById(R.id.textView2);
        String shown = "";
        Intent next = null;
        for (long end = System.currentTimeMillis() + 30000; next == null && System.currentTimeMillis() < end; ) {
            Thread.sleep(20);
            shadowOf(getMainLooper()).idle();
            if (!progress.getText().toString().equals(shown)) {
                shown = progress.getText().toString();
                System.out.println("Splash: " + shown);
            }
            next = shadowOf(splash).getNextStartedActivity();
        }
        server.stop();
        if (next == null) {
            throw new AssertionError("the contact list did not open; toast: " + ShadowToast.getTextOfLatestToast());
        }

        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        RecyclerView list = main.findViewById(R.id.recycler);
        RecyclerView.Adapter adapter = list.getAdapter();
        System.out.println("Contact list: " + adapter.getItemCount() + " rows");
        for (int i = 0; i < adapter.getItemCount(); i++) {
            RecyclerView.ViewHolder row = adapter.createViewHolder(list, adapter.getItemViewType(i));
            adapter.bindViewHolder(row, i);
            System.out.println("  " + ((TextView) row.itemView.findViewById(R.id.line1)).getText()
                    + " | " + ((TextView) row.itemView.findViewById(R.id.line2)).getText());
        }
    }
}
