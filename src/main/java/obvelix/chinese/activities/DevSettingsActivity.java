/*
 * Lets developers switch the backend host and a few debug flags. On create, the radio buttons,
 * toggle and check boxes are filled from Container.DevSettings. On pause, the selections are
 * copied back into Container.Backend.Host and Container.DevSettings and persisted with
 * DevSettings.save. Two debug actions are also offered: mailing the in-memory log through the
 * error reporter, and writing the serialized game state to a file in the public Downloads folder.
 */
package obvelix.chinese.activities;

import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.ToggleButton;

import com.syrano.logging.MemoryLogger;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.Charset;

import obvelix.chinese.R;
import obvelix.chinese.activities.base.CsActivity;
import obvelix.chinese.logging.Mylog;
import obvelix.chinese.logic.Container;

/**
 * Development and debug settings page, for changing what environment the client talks to etc
 */
@SuppressWarnings("EmptyMethod")
public class DevSettingsActivity extends CsActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.SkipSaveOnPause = true;
        this.setContentView(R.layout.devsettings);

        bindUi();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Copying from the UI must come first, or the save would miss the changes made on this
        // visit.
        setSetingsFromUi();
        saveSettings();
    }

    private void setSetingsFromUi(){
        int selectedId = getSelectedId();
         // When no radio button is checked, getSelectedId returns 0 and none of these match.
         // Backend.Host keeps its current value, which is then copied to DevSettings.Host.
         if(selectedId == R.id.ds_prod)
             Container.Backend.Host = Container.HostProd;
         if(selectedId == R.id.ds_dev)
             Container.Backend.Host = Container.HostDev;
         if(selectedId == R.id.ds_tekna)
             Container.Backend.Host = Container.HostTekna;
         if(selectedId == R.id.ds_home)
            Container.Backend.Host = Container.HostHome;

        Container.DevSettings.PagedModeForceOn = ((CheckBox)findViewById(R.id.ds_forcePaged)).isChecked();
        // The ds_forceTabletMode check box drives PagedModeForceOff.
        Container.DevSettings.PagedModeForceOff = ((CheckBox)findViewById(R.id.ds_forceTabletMode)).isChecked();
        Container.DevSettings.FakeAuthTokenFetcher = ((ToggleButton)findViewById(R.id.ds_fakeAuth)).isChecked();
        Container.DevSettings.Host = Container.Backend.Host;
    }


    public void saveSettings() {
        Container.DevSettings.save(this);
    }

    private int getSelectedId(){
        // Checked in the order dev, prod, home, tekna, so the first checked button wins; returns 0
        // when none is checked.
        return ((RadioButton)findViewById(R.id.ds_dev)).isChecked() ? R.id.ds_dev :
                ((RadioButton)findViewById(R.id.ds_prod)).isChecked() ? R.id.ds_prod :
                        ((RadioButton)findViewById(R.id.ds_home)).isChecked() ? R.id.ds_home :
                                ((RadioButton)findViewById(R.id.ds_tekna)).isChecked() ? R.id.ds_tekna : 0;

    }

    private void bindUi() {

        // If the stored host matches none of the four constants, no button is selected.
        if(Container.DevSettings.Host.equals(Container.HostHome)) select(R.id.ds_home);
        if(Container.DevSettings.Host.equals(Container.HostDev)) select(R.id.ds_dev);
        if(Container.DevSettings.Host.equals(Container.HostProd)) select(R.id.ds_prod);
        if(Container.DevSettings.Host.equals(Container.HostTekna)) select(R.id.ds_tekna);


        ((ToggleButton)findViewById(R.id.ds_fakeAuth)).setChecked(Container.DevSettings.FakeAuthTokenFetcher);
        ((CheckBox)findViewById(R.id.ds_forcePaged)).setChecked(Container.DevSettings.PagedModeForceOn);
        ((CheckBox)findViewById(R.id.ds_forceTabletMode)).setChecked(Container.DevSettings.PagedModeForceOff);
    }


    private void select(int id){
        ((RadioButton)findViewById(id)).setChecked(true);
    }

    public void onMailLogClick(View view) {
        String log = "";
        // Only a MemoryLogger keeps lines to mail; any other gateway just produces a message
        // naming its type.
        if(Mylog.Gateway instanceof MemoryLogger) {
            MemoryLogger ml = (MemoryLogger)Mylog.Gateway;
            for(String line : ml.getLines())
                log += line + "\u00a4<br>";
            Container.ErrorReporter.sendReport(view.getContext(), log);
        }else
            Container.Dialog.showOkMessage(view.getContext(), "Logger is of type " + Mylog.Gateway + ", must be MemoryLogger");
    }

    @SuppressWarnings("unused")
    public void onSaveClientStateClick(View view) {
        String filename = "ClientGameState.json";

        File dir =
                new File (Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).toString() + "/ChineseShowdown");
        // Creates Downloads/ChineseShowdown if needed; if it can't be created, opening the stream
        // below throws and the catch reports it.
        dir.mkdirs();
        final File _file = new File(dir, filename);
        // Opened with append false, so each click overwrites ClientGameState.json with the current
        // game state.
        try (FileOutputStream fileOutPutStream = new FileOutputStream(_file, false)) {
            String data = Container.Serializer.serialize(Container.GameState);
            byte[] bdata = data.getBytes(Charset.forName("UTF-8"));
            fileOutPutStream.write(bdata, 0, bdata.length);
            fileOutPutStream.close();
        } catch (Exception e) {
            Container.ErrorHandler.showAndLogError(this, e);
        }
    }

}
