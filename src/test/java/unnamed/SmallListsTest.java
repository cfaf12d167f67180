package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.recyclerview.widget.RecyclerView;

import com.core.lib.http.model.Dict;
import com.core.lib.http.model.QaAnswer;
import com.core.lib.http.model.UserVip;
import com.core.lib.ui.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The one-line lists (replies, answers, report reasons, phone credits). */
@RunWith(RobolectricTestRunner.class)
public class SmallListsTest {

    private static String firstRowText(RecyclerView list, int id) {
        return ListScreens.text(ListScreens.row(list, 0), id);
    }

    @Test
    public void oneLineListsShowTheirRows() {
        MainActivity screen = Robolectric.buildActivity(MainActivity.class).setup().get();

        ChatReplyAdapter replies = new ChatReplyAdapter(screen);
        replies.setData(new ArrayList<>(Arrays.asList("你好", "在吗")));
        RecyclerView list = ListScreens.show(screen, replies);
        assertEquals("在吗", ListScreens.text(ListScreens.row(list, 1), R.id.tv_reply_content));

        QaAnswer yes = new QaAnswer();
        yes.setContent("是");
        QaAnswer no = new QaAnswer();
        no.setContent("否");
        QaAnswerAdapter answers = new QaAnswerAdapter(screen, R.layout.item_qa_answer);
        answers.setData(new ArrayList<>(Arrays.asList(yes, no)));
        list = ListScreens.show(screen, answers);
        assertEquals("否", ListScreens.text(ListScreens.row(list, 1), R.id.qa_question_item_tv_answer));

        Dict spam = new Dict();
        spam.setName("广告");
        Dict abuse = new Dict();
        abuse.setName("辱骂");
        List<String> offered = new ArrayList<>();
        ReportDictAdapter reasons = new ReportDictAdapter(screen, R.layout.item_report_dict);
        reasons.reportCallback = view -> offered.add(view.getText().toString());
        reasons.setData(new ArrayList<>(Arrays.asList(spam, abuse)));
        ListScreens.show(screen, reasons);
        assertEquals(Arrays.asList("广告", "辱骂"), offered);

        UserVip lily = new UserVip();
        lily.setNickName("Lily");
        PresentPhoneAdapter credits = new PresentPhoneAdapter(screen);
        credits.setData(new ArrayList<>(Arrays.asList(lily, new UserVip())));
        list = ListScreens.show(screen, credits);
        assertEquals("[Lily]", firstRowText(list, R.id.title));
        assertTrue(firstRowText(list, R.id.content).matches("1[35]\\d\\*{4}\\d{4}领取了话费"));
    }
}
