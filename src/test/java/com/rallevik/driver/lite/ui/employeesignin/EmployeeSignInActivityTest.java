package com.rallevik.driver.lite.ui.employeesignin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.widget.TextView;

import com.pelmevan.pc.utils.HexUtil;
import com.rallevik.driver.lite.R;
import com.rallevik.driver.lite.models.APassengerInformation;
import com.rallevik.driver.lite.utils.AppUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Sign-in of a planned passenger, as the trip screen opens it (sign-in type 2). */
@RunWith(RobolectricTestRunner.class)
public class EmployeeSignInActivityTest {

    @Test
    public void emptyAndWrongIdsDoNotSignIn() {
        new AppUtils().setCurrentBuid("SITE-A");
        APassengerInformation passenger = new APassengerInformation();
        passenger.setDisplayName("Asha");
        // The passenger's stored sequence is made from 1234, so the 9999 typed below must not
        // match.
        passenger.setVerificationSequence(new HexUtil("1234").getEncryptedValue());
        // The cast selects the Parcelable overload of putExtra.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EmployeeSignInActivity.class)
                .putExtra("employee", (android.os.Parcelable) passenger).putExtra("signInType", 2)
                .putExtra("signInRole", new String[]{"EMPLOYEE"});
        EmployeeSignInActivity signIn = Robolectric.buildActivity(EmployeeSignInActivity.class, intent).setup().get();
        TextView id = signIn.findViewById(R.id.empID);
        TextView message = signIn.findViewById(R.id.troubleShootText);

        // Clicking with the ID field still empty gives the blank-field message.
        signIn.findViewById(R.id.signIn).performClick();
        assertEquals("ID " + signIn.getString(R.string.should_not_be_left_blank), message.getText().toString());

        id.setText("9999");
        signIn.findViewById(R.id.signIn).performClick();
        assertEquals(String.format(signIn.getString(R.string.driver_id_does_not_match), "ID"), message.getText().toString());
        // Neither failure closes the screen, so the driver can try again.
        assertFalse(signIn.isFinishing());
    }
}
