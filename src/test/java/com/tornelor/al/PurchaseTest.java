/*
 * Drives the purchase flow of the app screen by screen: cart listing, totals and deletion, the
 * details form for an incomplete profile, the agreement's buyer data and service period, and the
 * payment screen's answers. Each test logs in through AppTest helpers, moves on by clicking views
 * and taking the next started activity, and waits for asynchronous results (adapters, toasts,
 * finishing) instead of reading them at once. PayTask's paid flag is static and shared by all
 * tests, so the payment test turns it on only inside a try and turns it off in finally.
 */
package com.tornelor.al;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.tornelor.al.activity.AddInformationActivity_;
import com.tornelor.al.activity.AgreeonActivity_;
import com.tornelor.al.activity.CurseDetailPayActivity_;
import com.tornelor.al.activity.HomeActivity_;
import com.tornelor.al.activity.MycarActivity_;
import com.tornelor.al.activity.SureYayActivity_;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PurchaseTest extends AppTest {

    /**
     * Adds the course at the given row to the cart through button1 and waits for the success
     * toast, then clears the recorded toasts so the next wait starts from none.
     */
    private void addToCart(int courseRow) {
        CurseDetailPayActivity_ detail = openCourse(0, courseRow);
        click(detail, R.id.button1);
        waitForToast("加入购物车成功");
        ShadowToast.reset();
    }

    /**
     * A user with an incomplete profile is sent to AddInformationActivity_ instead (see the second
     * test), so next would fail here for such a user.
     */
    private AgreeonActivity_ openAgreement() {
        CurseDetailPayActivity_ detail = openCourse(0, 0);
        waitFor(() -> find(detail, R.id.linearlayout).isShown());
        click(detail, R.id.button2);
        // Activity starts are asynchronous, so this polls with peek, which leaves the intent
        // queued, before next takes it.
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        AgreeonActivity_ agreement = next(AgreeonActivity_.class);
        waitFor(() -> find(agreement, R.id.scrollView).isShown());
        return agreement;
    }

    @Test
    public void cartListsTotalsDeletesAndChecksOut() {
        logIn();
        addToCart(0);
        addToCart(1);
        HomeActivity_ home = home();
        click(home, R.id.my_lly);
        waitFor(() -> find(home, R.id.rel_car) != null);
        click(home, R.id.rel_car);
        MycarActivity_ cart = next(MycarActivity_.class);
        ListView rows = find(cart, R.id.listView);
        waitFor(() -> rows.getAdapter() != null);
        // The cart lists the two courses in the order they were added; deleting row 0 below drops
        // the total from 300 to 200, so that course costs 100 and the other 200.
        assertEquals(2, rows.getAdapter().getCount());
        assertEquals("总金额:\t￥300", text(cart, R.id.money_tv));

        // Calls the long-click listener directly with a null view for row 0; this opens the delete
        // confirmation that confirmDialog accepts.
        rows.getOnItemLongClickListener().onItemLongClick(rows, null, 0, 0);
        confirmDialog();
        waitFor(() -> rows.getAdapter().getCount() == 1);
        assertEquals("总金额:\t￥200", text(cart, R.id.money_tv));

        click(cart, R.id.next_button);
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        next(AgreeonActivity_.class);
    }

    @Test
    public void incompleteProfileGoesToTheDetailsFormThenTheAgreement() {
        // A new account made here starts without an ID card number or address.
        signUpAndLogIn("13700000000");
        CurseDetailPayActivity_ detail = openCourse(0, 0);
        waitFor(() -> find(detail, R.id.linearlayout).isShown());
        click(detail, R.id.button2);
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        AddInformationActivity_ form = next(AddInformationActivity_.class);
        // The form is filled in asynchronously, so this waits for the name before reading the
        // phone.
        waitFor(() -> "王五".equals(text(form, R.id.name_et)));
        assertEquals("13700000000", text(form, R.id.phone_et));

        // With the ID card field empty the form shows a toast and starts no activity.
        click(form, R.id.sure_button);
        assertEquals("请填写身份证号", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(app).getNextStartedActivity());

        ((EditText) find(form, R.id.card_et)).setText("310101199202022222");
        ((EditText) find(form, R.id.addr_et)).setText("上海市");
        click(form, R.id.sure_button);
        // The form finishes once saving succeeds, and only after that does the test take the
        // agreement it started.
        waitFor(form::isFinishing);
        AgreeonActivity_ agreement = next(AgreeonActivity_.class);
        waitFor(() -> find(agreement, R.id.scrollView).isShown());
        assertEquals("地址\t:\t上海市", text(agreement, R.id.xieyi_tv3));
    }

    @Test
    public void agreementShowsBuyerAndOneYearServicePeriod() {
        logIn();
        AgreeonActivity_ agreement = openAgreement();
        assertEquals("乙方\t:\t张三", text(agreement, R.id.xieyi_tv1));
        assertEquals("手机\t:\t13800000000", text(agreement, R.id.xieyi_tv2));
        assertEquals("身份证号\t:\t110101199001011234", text(agreement, R.id.xieyi_tv4));

        ListView rows = find(agreement, R.id.listView);
        // Builds the first row directly through the adapter, so the test does not depend on the
        // list having been laid out.
        View row = rows.getAdapter().getView(0, null, rows);
        Calendar day = Calendar.getInstance();
        // Expected period: from today to the same date one year later, both formatted yyyy-MM-dd
        // at test time.
        String today = new SimpleDateFormat("yyyy-MM-dd").format(day.getTime());
        day.add(Calendar.YEAR, 1);
        String nextYear = new SimpleDateFormat("yyyy-MM-dd").format(day.getTime());
        assertEquals("服务时间:\t" + today + "~" + nextYear, ((TextView) row.findViewById(R.id.name_tv4)).getText().toString());

        click(agreement, R.id.next_button);
        next(SureYayActivity_.class);
    }

    @Test
    public void paymentAnswersUnpaidUnlessTheTestPays() {
        logIn();
        AgreeonActivity_ agreement = openAgreement();
        click(agreement, R.id.next_button);
        SureYayActivity_ pay = next(SureYayActivity_.class);
        // One row: the single course opened by openAgreement.
        assertEquals(1, ((ListView) find(pay, R.id.listView)).getAdapter().getCount());

        click(pay, R.id.weixin_rel);
        click(pay, R.id.pay_tv);
        waitForToast("获取订单中...");

        click(pay, R.id.zhifubao_rel);
        click(pay, R.id.pay_tv);
        waitForToast("支付失败");
        assertFalse(pay.isFinishing());

        PayTask.payForTest(true);
        try {
            click(pay, R.id.pay_tv);
            waitForToast("支付成功");
        } finally {
            PayTask.payForTest(false);
        }
        // After a paid answer (9000) both the payment screen and the agreement that led to it
        // finish.
        assertTrue(pay.isFinishing());
        assertTrue(agreement.isFinishing());
    }
}
