/*
 * Shows a start screen whose single button opens MainActivity. The screen is never finished, so
 * pressing back from the main screen returns here.
 */
package videoplayer.maaxplayer;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;

public class Spalsh_started extends AppCompatActivity {
Button btnstart;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_spalsh_started);
        btnstart=(Button)findViewById(R.id.btnstarts);
        btnstart.setOnClickListener(new SplashStartClickListener());
    }
    class SplashStartClickListener implements View.OnClickListener{
        @Override
        public void onClick(View v) {
            // A new Intent is started on every tap, so repeated taps can stack several
            // MainActivity instances.
            startActivity(new Intent(Spalsh_started.this,MainActivity.class));
        }
    }
}
