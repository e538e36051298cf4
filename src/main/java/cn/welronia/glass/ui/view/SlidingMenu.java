/*
 * Holds a content pane and a menu pane side by side, each one screen wide, and moves between three
 * positions: main at scroll 0, small menu at screen width minus padding, and full menu at screen
 * width. Movement comes only from ValueAnimators in mySmoothScrollTo. They open the parent's
 * scrollTo gate while they run and clear isResponseSlide, so no command or swipe is accepted until
 * they end. onScrollChanged can scale and fade both panes from the scroll offset, a quick
 * rightward swipe closes the menu, and the transitions call an OnStateChangedListener that must be
 * set beforehand. isOpen, menuState and currentPosition change when an animation starts, not when
 * it ends.
 */
package cn.welronia.glass.ui.view;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.LinearLayout;

import cn.welronia.glass.R;
import cn.welronia.glass.util.ScreenUtils;

/**
 * 实现三级联动的SlidingMenu
 */

public class SlidingMenu extends CustomHorizontalScrollView {

    private int mHalfMenuWidth;
    /**
     * This is the width left uncovered by the small menu. It stays 0 when rightPadding is not set,
     * because the constructor loop only visits attributes that have values; the small menu then
     * spans the whole screen.
     */
    private int mMenuLeftPadding;
    /**
     * Read in every onLayout and used as the x pivot for scaling the content.
     */
    private int mContentWidth;
    /**
     * The scroll offset of the small-menu state, computed in onMeasure.
     */
    private int smallMenuWidth;
    private int mScreenWidth;
    private ViewGroup mMenu;
    // top.view 最上面的View
    private ViewGroup mContent;
    // 缩放要使用
    private boolean scaleOrNot;
    /**
     * Set after the first changed layout, so that onMeasure looks up the panes and sets their
     * widths only before then.
     */
    private boolean once;
    // 菜单是否打开
    private boolean isOpen;
    // 当前的位置
    private int currentPosition;
    // slideMenu的State :-1：主界面 ;  0:smallMenu  1:allMenu 类似状态模式
    private int menuState = -1;
    /**
     * Gives the anonymous animator listener a reference to this view.
     */
    private SlidingMenu theSlidingMenu = this;
    // 短距离动画，控制滑动速度
    private int shortDuration = 400;    // 与allMenu2SmallMenu()中duration相同
    /**
     * Used for the opening animation from the main screen; the other transitions use
     * shortDuration.
     */
    private int longDuration = 500;
    // 是否响应滑动
    public boolean isResponseSlide = true;

    public void setResponseSlide(boolean responseSlide) {
        isResponseSlide = responseSlide;
    }

    public interface OnStateChangedListener {
        void showSmallMenu(); /* 显示小菜单 */
        void showAllMenu(); /* 显示完全菜单 */
        void onMainShow(); /* 主界面显示 */
        void closeSmallMenu(); /* 关闭小菜单 */
        void closeAllMenu(); /* 关闭大菜单 */
    }

    public int getCurrentPosition() {
        return currentPosition;
    }

    public int getMenuState() {
        return menuState;
    }

    public void setScaleOrNot(boolean scaleOrNot) {
        this.scaleOrNot = scaleOrNot;
    }

    public int getmScreenWidth() {
        return mScreenWidth;
    }

    public int getmMenuLeftPadding() {
        return mMenuLeftPadding;
    }

    public int getSmallMenuWidth() {
        return smallMenuWidth;
    }

    /**
     * mScreenWidth is read once here, and every state offset derives from it.
     */
    public SlidingMenu(final Context context, AttributeSet attrs,
                       int defStyle) {
        super(context, attrs, defStyle);
        /* 获取屏幕宽度 */
        mScreenWidth = ScreenUtils.getScreenWidth(context);

        TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.SlidingMenu, defStyle, 0);
        int n = a.getIndexCount();
        for (int i = 0; i < n; i++) {
            int attr = a.getIndex(i);
            switch (attr) {
                case R.styleable.SlidingMenu_rightPadding: /* 白色部分宽度 */
                    mMenuLeftPadding = a.getDimensionPixelSize(attr, (int) TypedValue.applyDimension(
                            TypedValue.COMPLEX_UNIT_DIP, 50f, getResources().getDisplayMetrics()));
                    break;

                default:
                    break;
            }
        }
        // The TypedArray goes back to its pool and must not be read after this.
        a.recycle();
    }

    /**
     * 获取smallMenuState的Open Or Close
     */

    public boolean isOpen() {
        return isOpen;
    }

    public void setOnStateChangedListener(OnStateChangedListener listener) {
        this.mListener = listener;
    }

    private OnStateChangedListener mListener;

    public SlidingMenu(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlidingMenu(Context context) {
        this(context, null, 0);
    }

    /**
     * 实现scaleOrNot为true的效果
     */

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (scaleOrNot) {
            // ration -> 0:主界面  ration -> 1:小菜单
            float ration = l * 1.0f / smallMenuWidth;
            float scaleContent;

            if (ration <= 1) {
                //  1、菜单的scale缩放. [0.8, 1] l→[0, smallMenuWidth]
                float scaleMenu = 0.8f + 0.2f * ration;
                mMenu.setScaleY(scaleMenu);
                // 2、菜单透明度 0.6→1
                float alphaContent = 0.6f + 0.4f * (ration);
                mMenu.setAlpha(alphaContent);
                // 3、菜单的translate. [smallMenuWidth * 0.3, 0]
                mMenu.setTranslationX(smallMenuWidth * (1 - ration) * 0.3f);
                //  4、content的缩放. [1→0.9] 注意 ration:[0,1]
                scaleContent = 1 - ration * 0.1f;
            } else {
                // Past the small menu, l runs over mMenuLeftPadding more pixels up to the screen
                // width, so the content grows back from 0.9 to 1.0. For example, a padding of 150
                // and l = smallMenuWidth + 75 give 0.95.
                scaleContent = 0.9f + (l - smallMenuWidth) * 0.1f / mMenuLeftPadding;
            }

            // The pivot is the middle of the content's right edge, so the content shrinks toward
            // the side the menu slides in from.
            mContent.setPivotX(mContentWidth);
            mContent.setPivotY(mContent.getHeight() / 2);

            mContent.setScaleX(scaleContent);
            mContent.setScaleY(scaleContent);
        }

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		/* 计算完宽度和高度之后会  存到  getMeasuredHeight  getMeasuredWidth 中 */
        if (!once) {
            // Requires exactly one LinearLayout child with the content first and the menu second;
            // any other layout fails these casts.
            LinearLayout wrapper = (LinearLayout) getChildAt(0);
            mMenu = (ViewGroup) wrapper.getChildAt(1);
            mContent = (ViewGroup) wrapper.getChildAt(0);

            smallMenuWidth = mScreenWidth - mMenuLeftPadding;
            mHalfMenuWidth = smallMenuWidth / 2;
            // With both panes screen wide, the largest scroll offset equals mScreenWidth, which is
            // the full-menu position.
            mMenu.getLayoutParams().width = mScreenWidth;
            mContent.getLayoutParams().width = mScreenWidth;
        }
        // 放在下面就报错→因为要在初始化就要设置好宽度
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * 需要在控件大小改变(包括第一次)时调用
     */

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // 放在上面就报错,因为需要先把控件的宽高得到才能执行滚动到指定的位置.
        super.onLayout(changed, l, t, r, b);
        // Read after super.onLayout so that it reflects the newly laid-out width.
        mContentWidth = mContent.getWidth();
        if (changed) {
            this.scrollTo(0, 0);
            once = true;
        }
    }

    private long downTime;
    /**
     * The down and lift positions used by the swipe test in dispatchTouchEvent.
     */
    private float x1, x2, y1, y2;

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (isResponseSlide) {
            if (ev.getAction() == MotionEvent.ACTION_DOWN) {
                downTime = System.currentTimeMillis();
                x1 = ev.getX();
                y1 = ev.getY();
            }
            if (ev.getAction() == MotionEvent.ACTION_UP) {
                // A quick rightward swipe closes the menu: the finger is lifted within 300 ms
                // while open, and dx exceeds 0.6*mMenuLeftPadding (90 px for a padding of 150). A
                // purely horizontal swipe gives an infinite ratio and passes. A tap with no movement
                // gives NaN, which fails the comparison.
                if (System.currentTimeMillis() - downTime < 300 && isOpen) {
                    x2 = ev.getX();
                    y2 = ev.getY();
                    // 1.73 ≈ tan60°，水平方向快速右滑才关闭菜单
                    double ratio = Math.abs(x2 - x1) / Math.abs(y2 - y1);
                    double dx = x2 - x1;
                    if (ratio > 1.73 && dx > (0.6 * mMenuLeftPadding)) {
                        int distance;
                        // 从allMenu关闭时不再缩放
                        if (menuState == 1) {
                            setScaleOrNot(false);
                        }
                        // The distance is where the closing animation starts: the small-menu
                        // offset, or the screen width for the full menu.
                        if (menuState == 0) {
                            distance = smallMenuWidth;
                            mListener.closeSmallMenu();
                        } else {
                            distance = mScreenWidth;
                            mListener.closeAllMenu();
                        }
                        closeMenu(distance);
                    }
                }
            }
        }
        // The event is always passed on after the swipe check, so children still receive it.
        return super.dispatchTouchEvent(ev);
    }


    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // 消费所有触摸事件，不交给父类滚动
        return true;
    }

    /**
     * allMenu→smallMenu
     */
    public void allMenu2SmallMenu() {
        if (isResponseSlide) {
            // duration 与 上面短距离时间相同
            mySmoothScrollTo(mScreenWidth, smallMenuWidth, shortDuration);
            currentPosition = smallMenuWidth;
            isOpen = true;
            menuState = 0;
        }
    }
    /**
     * 打开SmallMenu
     */
    public void openSmallMenu() {
        if (isResponseSlide) {
            // Scaling is turned back on here because a swipe that closes the full menu turns it
            // off.
            scaleOrNot = true;
            if (!isOpen) {
                mySmoothScrollTo(0, smallMenuWidth, longDuration);
                currentPosition = smallMenuWidth;
                isOpen = true;
                menuState = 0;
                mListener.showSmallMenu();
            }
        }
    }

    /**
     * 打开AllMenu
     */
    public void showAllMenu() {
        if (isResponseSlide) {
            // Outside the small-menu state nothing scrolls, but showAllMenu is still reported.
            if (isOpen && menuState == 0) {
                mySmoothScrollTo(smallMenuWidth, mScreenWidth, shortDuration);
                currentPosition = mScreenWidth;
                isOpen = true;
                menuState = 1;
            }
            mListener.showAllMenu();
        }
    }

    /**
     * 关闭SmallMenu
     */
    public void closeMenu() {
        if (isResponseSlide) {
            // closeSmallMenu is reported even when the menu is already closed, because only
            // closeMenu(int) checks isOpen. The full menu closes from where it stands.
            if (menuState == 1) {
                mListener.closeAllMenu();
            } else {
                mListener.closeSmallMenu();
            }
            closeMenu(currentPosition);
        }
    }

    /**
     * 从指定位置关闭菜单
     */
    public void closeMenu(final int startPosition) {
        // When the menu is already closed, nothing moves and onMainShow is not posted.
        if (isResponseSlide && isOpen) {
            mySmoothScrollTo(startPosition, 0, shortDuration);
            currentPosition = 0;
            isOpen = false;
            menuState = -1;
            // new Handler() binds to the calling thread's looper, and onMainShow runs
            // shortDuration later, about when the closing animation finishes; exceptions from the
            // listener are caught and printed.
            new Handler().postDelayed(
                    new Runnable() {
                        @Override
                        public void run() {
                            try {
                                mListener.onMainShow();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }, shortDuration);
        }
    }

    /**
     * 切换菜单状态
     */

    public void toggle() {
        if (isResponseSlide) {
            if (isOpen) {
                closeMenu();
            } else {
                openSmallMenu();
            }
        }
    }

    /**
     * mySmoothScrollTo 平滑滚动到指定位置
     */

    private void mySmoothScrollTo(final int start, final int end, final int duration) {
        // The update listener moves the view through scrollTo, which acts only while
        // onAnimationStart has opened the gate.
        ValueAnimator anim = ValueAnimator.ofInt(start, end);
        anim.setInterpolator(new AccelerateDecelerateInterpolator());
        anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int currX = (int) animation.getAnimatedValue();
                theSlidingMenu.scrollTo(currX, 0);
            }
        });
        anim.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                // Blocks commands and swipes, and lets the parent's scrollTo act, until
                // onAnimationEnd restores both.
                isResponseSlide = false;
                enableScrollTo(true);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                isResponseSlide = true;
                enableScrollTo(false);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        anim.setDuration(duration);
        anim.start();
    }

    /**
     * Closes or opens the parent's scrollTo gate around each animation.
     */
    private void enableScrollTo(final boolean bool) {
        setEnAbleScrollTo(bool);
    }
}
