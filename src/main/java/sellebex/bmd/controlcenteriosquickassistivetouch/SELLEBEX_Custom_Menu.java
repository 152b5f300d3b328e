/*
 * Builds the menu-editing screen in code: a row holding a back image and two tab buttons, above a
 * frame that holds one fragment at a time. Each tab button keeps the fragment instance created for
 * it in onCreate and swaps that instance into the frame through the support fragment manager. The
 * main tab's fragment is shown only on a fresh start, because after recreation the fragment
 * manager restores the page that was showing.
 */
package sellebex.bmd.controlcenteriosquickassistivetouch;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import sellebex.bmd.controlcenteriosquickassistivetouch.fragment.SELLEBEX_MainFragment;
import sellebex.bmd.controlcenteriosquickassistivetouch.fragment.SELLEBEX_SettingFragment;

/**
 * Two tabs for choosing the floating menu's actions: the main page's nine slots and the
 * setting page's eight.
 */
public class SELLEBEX_Custom_Menu extends AppCompatActivity {

    FrameLayout container;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        LinearLayout tabs = new LinearLayout(this);
        root.addView(tabs);

        ImageView back = new ImageView(this);
        back.setImageResource(R.drawable.p_back);
        // The width weights are 1 for the back image and 2 for each tab button, so the back image
        // takes 1/5 of the row and each tab takes 2/5.
        tabs.addView(back, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1));
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // The main tab's fragment is kept in a variable so that the same instance is bound to its
        // tab and shown at start.
        Fragment mainTab = new SELLEBEX_MainFragment();
        tabs.addView(tab("Main Menu", mainTab));
        tabs.addView(tab("Setting Menu", new SELLEBEX_SettingFragment()));

        container = new FrameLayout(this);
        // replace() needs the container to have an id, and restoring after recreation finds the
        // fragment by that same id.
        container.setId(android.R.id.tabcontent);
        root.addView(container);
        setContentView(root);
        // When state is being restored the fragment manager has already re-added the earlier page,
        // and replacing it here would discard that page.
        if (savedInstanceState == null) {
            show(mainTab);
        }
    }

    private Button tab(String title, final Fragment fragment) {
        Button button = new Button(this);
        button.setText(title);
        button.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 2));
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                show(fragment);
            }
        });
        return button;
    }

    private void show(Fragment fragment) {
        // replace() removes whatever fragment the frame holds. commit() runs later on the main
        // looper, not during this call.
        getSupportFragmentManager().beginTransaction().replace(container.getId(), fragment).commit();
    }
}
