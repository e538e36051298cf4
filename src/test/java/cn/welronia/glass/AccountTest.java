package cn.welronia.glass;

import android.widget.TextView;

import cn.welronia.glass.ui.activity.MainActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class AccountTest extends AppTest {

    @Test
    public void logsInFromTheMenu() throws Exception {
        String mobile = newUser();
        MainActivity main = startApp();
        login(main, mobile);
        waitFor("the nickname", () -> mobile.equals(
                ((TextView) main.findViewById(R.id.person_username_tv)).getText().toString()));
    }
}
