/*
 * Subclasses AnswerActivity to supply its plumbing: it reads launch extras into the parent's
 * fields, binds the parent's view fields and click handlers from the layout, and reroutes several
 * parent methods onto the main thread. onCreate sets up Mation_ and the extras before the parent's
 * onCreate runs. It then sets the activity_answer layout, which fires onViewChanged; that binds
 * every view and only then calls the parent's init(). IntentBuilder_ writes extras under the same
 * key constants that injectExtras_ reads, so launching through intent(...) keeps both sides
 * consistent.
 */
package com.tornelor.al.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tornelor.al.Infor.Mation_;
import com.tornelor.al.R;
import com.tornelor.al.widget.MyListView;

import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class AnswerActivity_
    extends AnswerActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Extra keys shared by injectExtras_, which reads them, and IntentBuilder_, which writes them;
     * renaming one breaks the hand-off without any error, because injectExtras_ skips absent keys.
     * idx, gtype, namex, ftype and course_id travel as strings, is_true and type as ints.
     */
    public final static String IDX_EXTRA = "idx";
    public final static String IS_TRUE_EXTRA = "is_true";
    public final static String GTYPE_EXTRA = "gtype";
    public final static String TYPE_EXTRA = "type";
    public final static String NAMEX_EXTRA = "namex";
    public final static String FTYPE_EXTRA = "ftype";
    public final static String COURSE_ID_EXTRA = "course_id";
    /**
     * Notifier owned by this activity: onCreate installs it while init_ registers the listener,
     * and each setContentView override fires it so that onViewChanged rebinds the views.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Bound to the main looper, so the posting overrides below run the parent's code on the UI
     * thread whichever thread calls them.
     */
    private Handler handler_ = new Handler(Looper.getMainLooper());

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes this activity's notifier the current one, so the registerOnViewChangedListener
        // call inside init_ attaches to it rather than to whatever notifier was current before.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Runs before super.onCreate so that mation_ and the extra fields are already set when the
        // parent's onCreate reads them.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        // Restores the previous notifier so that registrations made elsewhere after this point do
        // not land on this activity's notifier.
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout triggers notifyViewChanged, which calls onViewChanged; views are
        // therefore bound, and init() called, only after the parent's onCreate has finished.
        setContentView(R.layout.activity_answer);
    }

    private void init_(Bundle savedInstanceState) {
        mation_ = new Mation_(this);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectExtras_();
    }

    /**
     * All three setContentView overloads notify after the parent installs the content, so any
     * later layout replacement also rebinds the view fields, reattaches click listeners and calls
     * init() again.
     */
    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    /**
     * Entry points for launching this screen; chain the extra setters on the returned builder
     * before starting it.
     */
    public static AnswerActivity_.IntentBuilder_ intent(Context context) {
        return new AnswerActivity_.IntentBuilder_(context);
    }

    public static AnswerActivity_.IntentBuilder_ intent(Fragment supportFragment) {
        return new AnswerActivity_.IntentBuilder_(supportFragment);
    }

    /**
     * Below API level 5 the back key is turned into onBackPressed here, only on the first press
     * and not on auto-repeat, and the event is still passed to the parent afterwards; newer levels
     * skip the branch.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (SdkVersionHelper.getSdkInt()< 5) {
            switch (keyCode) {
                case KeyEvent.KEYCODE_BACK:
                    if (event.getRepeatCount() == 0) {
                        onBackPressed();
                    }
                    break;
                default:
                    break;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Looks each view up by id and stores it in the parent's fields; a lookup that finds nothing
     * leaves its field null. Click listeners are attached only when their view exists, and init()
     * runs last so it sees every field bound.
     */
    @Override
    public void onViewChanged(HasViews hasViews) {
        commit_time_ll = ((LinearLayout) hasViews.findViewById(R.id.commit_time_ll));
        time_tv2 = ((TextView) hasViews.findViewById(R.id.time_tv2));
        time_ll = ((LinearLayout) hasViews.findViewById(R.id.time_ll));
        resolve_ll = ((LinearLayout) hasViews.findViewById(R.id.resolve_ll));
        listView = ((MyListView) hasViews.findViewById(R.id.listView));
        next = ((TextView) hasViews.findViewById(R.id.next));
        title = ((TextView) hasViews.findViewById(R.id.title));
        label_img = ((ImageView) hasViews.findViewById(R.id.label_img));
        type_tv = ((TextView) hasViews.findViewById(R.id.type_tv));
        grading_img = ((ImageView) hasViews.findViewById(R.id.grading_img));
        grading_tv_tv = ((TextView) hasViews.findViewById(R.id.grading_tv_tv));
        resolve_tv1 = ((TextView) hasViews.findViewById(R.id.resolve_tv1));
        resolve_tv2 = ((TextView) hasViews.findViewById(R.id.resolve_tv2));
        label_tv = ((TextView) hasViews.findViewById(R.id.label_tv));
        rel_time = ((RelativeLayout) hasViews.findViewById(R.id.rel_time));
        rel_content = ((RelativeLayout) hasViews.findViewById(R.id.rel_content));
        time_tv = ((TextView) hasViews.findViewById(R.id.time_tv));
        label_img_press = ((ImageView) hasViews.findViewById(R.id.label_img_press));
        title_answer = ((TextView) hasViews.findViewById(R.id.title_answer));
        // Each clickable view is looked up locally and forwards its click to a parent method
        // (last_tv, setLabel_ll, back, next_tv, changetitle_lly, grading_tv); no field keeps these
        // views.
        View view_last_tv = hasViews.findViewById(R.id.last_tv);
        if (view_last_tv!= null) {
            view_last_tv.setOnClickListener(new android.view.View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    last_tv();
                }

            }
            );
        }
        View view_label_ll = hasViews.findViewById(R.id.label_ll);
        if (view_label_ll!= null) {
            view_label_ll.setOnClickListener(new android.view.View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    setLabel_ll();
                }

            }
            );
        }
        View view_back = hasViews.findViewById(R.id.back);
        if (view_back!= null) {
            view_back.setOnClickListener(new android.view.View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    back();
                }

            }
            );
        }
        View view_next_tv = hasViews.findViewById(R.id.next_tv);
        if (view_next_tv!= null) {
            view_next_tv.setOnClickListener(new android.view.View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    next_tv();
                }

            }
            );
        }
        View view_changetitle_lly = hasViews.findViewById(R.id.changetitle_lly);
        if (view_changetitle_lly!= null) {
            view_changetitle_lly.setOnClickListener(new android.view.View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    changetitle_lly();
                }

            }
            );
        }
        View view_grading_tv = hasViews.findViewById(R.id.grading_tv);
        if (view_grading_tv!= null) {
            view_grading_tv.setOnClickListener(new android.view.View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    grading_tv();
                }

            }
            );
        }
        init();
    }

    /**
     * Copies only the extras that are present, so a missing key leaves its field at its current
     * value rather than resetting it; with no extras Bundle at all, nothing changes.
     */
    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey(IDX_EXTRA)) {
                idx = extras_.getString(IDX_EXTRA);
            }
            if (extras_.containsKey(IS_TRUE_EXTRA)) {
                // Bundle.getInt returns 0 when the key holds a non-int value, so is_true and type
                // must be sent as ints, as the builder does.
                is_true = extras_.getInt(IS_TRUE_EXTRA);
            }
            if (extras_.containsKey(GTYPE_EXTRA)) {
                gtype = extras_.getString(GTYPE_EXTRA);
            }
            if (extras_.containsKey(TYPE_EXTRA)) {
                type = extras_.getInt(TYPE_EXTRA);
            }
            if (extras_.containsKey(NAMEX_EXTRA)) {
                namex = extras_.getString(NAMEX_EXTRA);
            }
            if (extras_.containsKey(FTYPE_EXTRA)) {
                ftype = extras_.getString(FTYPE_EXTRA);
            }
            if (extras_.containsKey(COURSE_ID_EXTRA)) {
                course_id = extras_.getString(COURSE_ID_EXTRA);
            }
        }
    }

    /**
     * Re-reads extras whenever the activity's Intent is replaced; fields whose keys the new Intent
     * lacks keep their old values.
     */
    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        injectExtras_();
    }

    /**
     * Each of these overrides queues the parent's implementation on the main thread and returns at
     * once, so the work happens later even when called on the UI thread; callers cannot rely on
     * its effect being visible right after the call.
     */
    @Override
    public void setText() {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                AnswerActivity_.super.setText();
            }

        }
        );
    }

    @Override
    public void setText2() {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                AnswerActivity_.super.setText2();
            }

        }
        );
    }

    @Override
    public void setTime() {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                AnswerActivity_.super.setTime();
            }

        }
        );
    }

    /**
     * jiaojuan is queued the same way; calls posted to handler_ run in the order they were posted.
     */
    @Override
    public void jiaojuan() {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                AnswerActivity_.super.jiaojuan();
            }

        }
        );
    }

    @Override
    public void sendTime() {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                AnswerActivity_.super.sendTime();
            }

        }
        );
    }

    /**
     * setAdatper also runs later on the main thread, after any setText or setTime calls posted
     * before it.
     */
    @Override
    public void setAdatper() {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                AnswerActivity_.super.setAdatper();
            }

        }
        );
    }

    @Override
    public void getfinish() {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                AnswerActivity_.super.getfinish();
            }

        }
        );
    }

    @Override
    public void setGrading() {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                AnswerActivity_.super.setGrading();
            }

        }
        );
    }

    /**
     * Builds the launch Intent for AnswerActivity_ and starts it from an Activity, a plain Context
     * or a support Fragment.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<AnswerActivity_.IntentBuilder_>
    {

        private Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, AnswerActivity_.class);
        }

        /**
         * Uses the fragment's host activity as the context, so the fragment must be attached;
         * keeping the fragment lets startForResult deliver the result to it.
         */
        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), AnswerActivity_.class);
            fragmentSupport_ = fragment;
        }

        /**
         * Picks where the result goes: to the fragment if one was given, otherwise to the activity
         * context via ActivityCompat with any options set earlier; a non-Activity context just
         * starts the screen, requestCode is ignored and no result comes back.
         */
        @Override
        public void startForResult(int requestCode) {
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (context instanceof Activity) {
                    Activity activity = ((Activity) context);
                    ActivityCompat.startActivityForResult(activity, intent, requestCode, lastOptions);
                } else {
                    context.startActivity(intent);
                }
            }
        }

        /**
         * Each setter stores one extra under its shared key and returns the builder for chaining,
         * e.g. intent(ctx).idx("7").type(2).
         */
        public AnswerActivity_.IntentBuilder_ idx(String idx) {
            return super.extra(IDX_EXTRA, idx);
        }

        public AnswerActivity_.IntentBuilder_ is_true(int is_true) {
            return super.extra(IS_TRUE_EXTRA, is_true);
        }

        public AnswerActivity_.IntentBuilder_ gtype(String gtype) {
            return super.extra(GTYPE_EXTRA, gtype);
        }

        public AnswerActivity_.IntentBuilder_ type(int type) {
            return super.extra(TYPE_EXTRA, type);
        }

        public AnswerActivity_.IntentBuilder_ namex(String namex) {
            return super.extra(NAMEX_EXTRA, namex);
        }

        public AnswerActivity_.IntentBuilder_ ftype(String ftype) {
            return super.extra(FTYPE_EXTRA, ftype);
        }

        public AnswerActivity_.IntentBuilder_ course_id(String course_id) {
            return super.extra(COURSE_ID_EXTRA, course_id);
        }

    }

}
