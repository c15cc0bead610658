/*
 * Draws a month or week calendar as a grid of square DayCell objects and turns touches into taps
 * and vertical swipes. updateCalendar rebuilds the grid through buildMonthRows (six rows of seven)
 * or buildWeekRows (one row), chosen by the static style. Each cell's DayType comes from the
 * clicked date, today and the marks list, and the page date then goes to CalendarListener.
 * slideLeft, slideRight, switchStyle and resetToMonthView move currentDate, adjust clickedDate and
 * rebuild, and onDraw then asks each built row to draw. style and currentDate are static, so every
 * instance reads and moves the same values, and cell geometry depends on cellSize, which
 * onSizeChanged sets.
 */
package com.obnefen.zhcrm.module.work.track.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.obnefen.zhcrm.api.Logger;
import com.obnefen.zhcrm.module.work.track.view.model.CalendarDate;
import com.obnefen.zhcrm.utils.date.CalendarUtils;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class CalendarView extends View {
    // 0: month view, 1: week view
    public static int style = 0;
    /**
     * Month style fills all six rows; week style fills only row 0 and leaves the rest null.
     */
    private WeekRow[] weeks = new WeekRow[6];

    /**
     * Package-visible so DayCell can draw with them; DayCell changes the text and circle colours
     * on every draw.
     */
    Paint textPaint;
    Paint circlePaint;
    Paint markPaint;
    // entries are "yyyy-MM-dd" or "yyyy-MM-dd#type"
    private ArrayList<String> marks;
    private float downX;
    private float downY;
    private float upX;
    private float upY;
    private TouchStatusListener touchStatusListener;
    /**
     * Side of one square cell in pixels, set in onSizeChanged and used by DayCell for all
     * positions and by onTouchEvent to map touches to cells.
     */
    int cellSize;
    private int height;
    private int width;
    /**
     * Makes onCellSizeChanged fire only once per view.
     */
    private boolean cellSizeReported;
    private CalendarListener listener;
    /**
     * The selected day, compared while building rows to pick the CLICK_DAY cell; slides set it to
     * the 1st of a new month or null.
     */
    private CalendarDate clickedDate;
    /**
     * Static, so shared by every instance. In month style it gives the month shown; in week style
     * its day is the last column of the row.
     */
    private static CalendarDate currentDate;
    /**
     * Copy of the selected cell as it was before it was marked, so the next tap can put it back in
     * the grid.
     */
    private DayCell selectedCell;


    private int touchSlop;

    /**
     * This sets the static style for every instance. The listener is stored before initPaints
     * because initPaints ends in updateCalendar, which already calls onDateChanged.
     */
    public CalendarView(Context context, int style, CalendarListener listener) {
        super(context);
        this.style = style;
        this.listener=listener;
        initPaints(context);
    }

    /**
     * Layout-inflated views get no listener and keep whatever static style is already set.
     */
    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints(context);
    }

    public CalendarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints(context);
    }
    /**
     * Scans marks for the first entry whose date part parses to the same day as date. A '#' suffix
     * of "1" gives TASK, "2" SCHEDULE, "0" BOTH_TASK_SCH and anything else MARKDAY, and an entry
     * with no '#' gives MARKDAY. With a null date, no marks or no match, the given type comes back
     * unchanged. Entries that fail to parse are printed and skipped; an entry ending in '#' has no
     * second part, so str[1] throws and it is skipped too.
     */
    private DayType resolveDayType(DayType ndayType, CalendarDate date) {
        if (date != null) {
            DateFormat df = new SimpleDateFormat("yyyy-MM-dd");
            if (marks != null && marks.size() > 0) {
                for (int i = 0; i < marks.size(); i++) {
                    try {
                        if (marks.get(i).contains("#")) {
                            String[] str = marks.get(i).split("#");
                            if (df.parse(str[0]).equals(CalendarUtils.toDate(date.year,date.month,date.day))) {
                                if (str[1].equals("1")) {
                                    ndayType=DayType.TASK;
                                } else if(str[1].equals("2")){
                                    ndayType=DayType.SCHEDULE;
                                }else if(str[1].equals("0")){
                                    ndayType=DayType.BOTH_TASK_SCH;
                                }else{
                                    ndayType=DayType.MARKDAY;
                                }
                                return ndayType;
                            }
                        } else {
                            if (df.parse(marks.get(i)).equals(CalendarUtils.toDate(date.year,date.month,date.day))) {
                                ndayType=DayType.MARKDAY;
                                return ndayType;
                            }
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            }
        }
        return ndayType;
    }
    /**
     * x is the column and y the row of the tap. The previous selection is restored first, then the
     * hit cell is copied into selectedCell. A day of the shown month is also marked CLICK_DAY,
     * recorded and reported. The weeks[y] null check ignores taps on rows that week style leaves
     * empty.
     */
    private void onCellClicked(int x, int y) {
        if(x<7&&y<6){
            if(selectedCell!=null){
                weeks[selectedCell.row].days[selectedCell.column]=selectedCell;
            }
            DayCell cell = null;
            if(weeks[y]!=null){
                cell=new DayCell(this, weeks[y].days[x].date,weeks[y].days[x].type, weeks[y].days[x].column,weeks[y].days[x].row);
                selectedCell=cell;
                // Days from the adjacent months are never selected or reported, though
                // selectedCell still holds their copy.
                if(selectedCell.type!=DayType.NEXT_MONTH_DAY&&selectedCell.type!=DayType.PAST_MONTH_DAY){
                    weeks[y].days[x].type = DayType.CLICK_DAY;
                    CalendarDate customDate = weeks[y].days[x].date;
                    // Written on the cell's own date object, which the listener receives.
                    customDate.column = x;
                    // A fresh copy holding only year, month and day, so later changes to the
                    // cell's date do not move the selection.
                    clickedDate = new CalendarDate(customDate.year, customDate.month, customDate.day);
                    if (listener != null) {
                        listener.onDateClicked(customDate);
                    }
                    invalidate();
                }
           }
        }

    }
    private void initPaints(final Context context) {
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        circlePaint.setStyle(Paint.Style.FILL);
        markPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        markPaint.setStyle(Paint.Style.FILL);
        markPaint.setStrokeWidth(3);
        markPaint.setColor(Color.parseColor("#FAA21D"));
        circlePaint.setColor(Color.parseColor("#F24949"));
        // Used by onTouchEvent to tell a tap from a swipe.
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // The grid is built here during construction, before any size is known.
        initState();
    }

    private void initState() {
        if (style == 0) {
            // Month style resets both dates; because currentDate is static, constructing or
            // resetting any instance moves the shared month too.
            currentDate = new CalendarDate();
            clickedDate =new CalendarDate();
        } else if (style == 1) {
            // Week style starts from now and keeps any existing clickedDate.
            currentDate = CalendarUtils.now();
        }
        System.out.println("---------------initDate--------------------");
        updateCalendar();
    }
    /**
     * Rebuilds the grid for the current style and reports the date the page stands for. In month
     * style that is the 1st of currentDate's month. In week style it is currentDate, or the
     * toWeekDate result when a clicked day after the 7th exists and the weekday is not 7.
     */
    private void updateCalendar() {
        if (style == 0) {
            // A fresh array each time, so rows from a month build do not linger after switching to
            // week style.
            weeks = new WeekRow[6];
            buildMonthRows();
        } else if(style == 1) {
            weeks = new WeekRow[6];
            buildWeekRows();
        }
        System.out.println("---------------------------"+currentDate);
        // A separate object is reported, so a listener can't change the shared currentDate through
        // it.
        CalendarDate customDate = new CalendarDate();
        if(style==1){
            if(clickedDate!=null&&clickedDate.day>7){
                if(CalendarUtils.weekdayOf(currentDate.year,currentDate.month,currentDate.getDay())!=7){
                    Date date= CalendarUtils.toWeekDate(currentDate.year,currentDate.month,currentDate.getDay());
                    customDate.day =date.getDate();
                    // java.util.Date months are 0-based and years count from 1900, hence the +1
                    // and +1900.
                    customDate.month =date.getMonth()+1;
                    customDate.year =date.getYear()+1900;
                }else{
                    customDate.year = currentDate.year;
                    customDate.month = currentDate.month;
                    customDate.day = currentDate.day;
                }

            }else{
                customDate.year = currentDate.year;
                customDate.month = currentDate.month;
                customDate.day = currentDate.day;
            }
        }else{
            customDate.year = currentDate.year;
            customDate.month = currentDate.month;
            // Month style always reports the 1st of the shown month.
            customDate.day=1;


        }
        System.out.println("---------------changeDate-----------------------"+customDate);
        // Views inflated from a layout have no listener.
        if (listener != null) {
            listener.onDateChanged(customDate);
        }
    }
    // Fills a single row backwards from currentDate, crossing into the previous month when needed
    private void buildWeekRows() {
        // Same month - 1 call that buildMonthRows uses for the previous month's length; it is
        // needed when the row runs back past day 1.
        int daysInMonth = CalendarUtils.daysInMonth(currentDate.year, currentDate.month - 1);
        weeks[0] = new WeekRow(CalendarView.this, 0);
        int offset;
        int currentRow = 0;
        boolean decreateCurrentMonth = false;
        int date = currentDate.day;
        offset = 6;
        // Walks columns 6 down to 0. For example, with currentDate day 3 and a 31-day previous
        // month, columns 6 to 4 hold 3, 2 and 1, and columns 3 to 0 hold 31, 30, 29 and 28.
        for (int j = offset; j >= 0; j--) {
            if (date < 1) {
                decreateCurrentMonth = true;
                date = daysInMonth;
            }
            CalendarDate customDate;
            if (decreateCurrentMonth) {
                // Keeps the year and passes month - 1 unchanged.
                CalendarDate calendarDate = new CalendarDate(currentDate.year, currentDate.month - 1, currentDate.day);
                customDate = CalendarDate.withDay(calendarDate, date);

            } else {
                customDate = CalendarDate.withDay(currentDate, date);
            }

            // Dates are compared by their string form. The matching cell is drawn CLICK_DAY, while
            // selectedCell keeps a TODAY copy, so a later tap elsewhere restores it with the
            // circle.
            if (clickedDate != null && customDate.toString().equals(clickedDate.toString())) {
                selectedCell = new DayCell(CalendarView.this, customDate, DayType.TODAY, j, currentRow);
                weeks[currentRow].days[j] = new DayCell(CalendarView.this, customDate, DayType.CLICK_DAY, j, currentRow);
                date--;
            }else{
                date--;
                DayType nDayType = DayType.CURRENT_MONTH_DAY;
                nDayType = resolveDayType(nDayType, customDate);
                weeks[currentRow].days[j] = new DayCell(CalendarView.this, customDate, nDayType, j, currentRow);
            }

        }
    }
    /**
     * Lays out 42 positions, row * 7 + column: skippedDays leading days of the previous month,
     * then every day of this month, then the next month's days to fill row 5.
     */
    private void buildMonthRows() {
        int today = CalendarUtils.today();
        int daysInPrevMonth = CalendarUtils.daysInMonth(currentDate.year, currentDate.month - 1);
        int daysInThisMonth = CalendarUtils.daysInMonth(currentDate.year, currentDate.month);
        int skippedDays = CalendarUtils.firstDayOffset(currentDate.year, currentDate.month);
        boolean hasToday = CalendarUtils.isToday(currentDate);
        // Only the month fields are compared.
        boolean hasSelected =  clickedDate != null && clickedDate.month == currentDate.month;
        int date = 0;
        for (int weekRowIndex = 0; weekRowIndex < 6; weekRowIndex++) {
            weeks[weekRowIndex] = new WeekRow(CalendarView.this, weekRowIndex);
            for (int columnIndex = 0; columnIndex < 7; columnIndex++) {
                // Example: with skippedDays 3 and 30 days, positions 0 to 2 are the previous
                // month, 3 to 32 are days 1 to 30, and 33 to 41 are next-month days 1 to 9.
                int position = weekRowIndex * 7 + columnIndex;
                if (position >= skippedDays && position < skippedDays + daysInThisMonth) {
                    date++;
                    // Today is circled only when the shown month contains it and no day of this
                    // month is selected.
                    if (hasToday && date == today && !hasSelected) {
                        CalendarDate customDate = CalendarDate.withDay(currentDate, date);
                        customDate.column = columnIndex;
                        weeks[weekRowIndex].days[columnIndex] = new DayCell(CalendarView.this, customDate, DayType.TODAY, columnIndex, weekRowIndex);
                    } else if (date == 1 &&  !hasSelected) {
                        CalendarDate customDate = CalendarDate.withDay(currentDate, date);
                        customDate.column = columnIndex;
                        weeks[weekRowIndex].days[columnIndex] = new DayCell(CalendarView.this, customDate, DayType.TODAY, columnIndex, weekRowIndex);
                    } else if (clickedDate!=null &&clickedDate.day == date && hasSelected) {
                        CalendarDate customDate = CalendarDate.withDay(currentDate, date);
                        selectedCell = new DayCell(CalendarView.this, customDate, DayType.CLICK_DAY, columnIndex, weekRowIndex);
                        customDate.column = columnIndex;
                        weeks[weekRowIndex].days[columnIndex] = new DayCell(CalendarView.this, customDate, DayType.CLICK_DAY, columnIndex, weekRowIndex);
                        selectedCell = new DayCell(CalendarView.this, weeks[weekRowIndex].days[columnIndex].date,DayType.CURRENT_MONTH_DAY,weeks[weekRowIndex].days[columnIndex].column, weeks[weekRowIndex].days[columnIndex].row);
                    } else {
                        CalendarDate customDate = CalendarDate.withDay(currentDate, date);
                        DayType nDayType = DayType.CURRENT_MONTH_DAY;
                        nDayType = resolveDayType(nDayType, customDate);
                        weeks[weekRowIndex].days[columnIndex] = new DayCell(CalendarView.this, customDate, nDayType, columnIndex, weekRowIndex);

                    }
                } else if (position < skippedDays) {
                    int dateNum = 0;
                    int dateDift = 0;
                    DayType nDayType = DayType.PAST_MONTH_DAY;
                    resolveDayType(nDayType, null);
                    // Counts back from the month start. With skippedDays 3 at position 0, dateDift
                    // is 2, giving the previous month's third-to-last day.
                    dateDift = skippedDays - position - 1;
                    dateNum = daysInPrevMonth - dateDift;
                    CalendarDate customDate = new CalendarDate(currentDate.year, currentDate.month - 1, dateNum);
                    weeks[weekRowIndex].days[columnIndex] = new DayCell(CalendarView.this, customDate, DayType.PAST_MONTH_DAY, columnIndex, weekRowIndex);
                } else if (position >= skippedDays + daysInThisMonth) {
                    int dateNum = 0;
                    // Position 33 with skippedDays 3 and 30 days gives 33 - 3 - 30 + 1 = 1.
                    dateNum = position - skippedDays - daysInThisMonth + 1;
                    CalendarDate customDate = new CalendarDate(currentDate.year, currentDate.month + 1, dateNum);
                    weeks[weekRowIndex].days[columnIndex] = new DayCell(CalendarView.this, customDate, DayType.NEXT_MONTH_DAY, columnIndex, weekRowIndex);
                }
            }
        }
    }
    /**
     * Rebuilds the rows, then invalidate makes onDraw paint them.
     */
    public void refresh(){
        System.out.println("-----------------update----------------");
        updateCalendar();
        invalidate();
    }
    /**
     * Sets the shared style, then aligns currentDate before the rebuild. Month style restores
     * currentDate from the selection only when it is null; week style moves it to the date
     * CalendarUtils.toWeekDate gives for the selection.
     */
    public void switchStyle(int style){
        this.style=style;
        if(style==0){
            if(currentDate==null&&clickedDate!=null){
                currentDate = new CalendarDate(clickedDate.year, clickedDate.month, clickedDate.day);
            }
        }else if(style==1){
            if(clickedDate!=null){
                Date date = CalendarUtils.toWeekDate(clickedDate.year, clickedDate.month, clickedDate.day);
                // Changes the shared currentDate in place, so every instance sees the new week.
                currentDate.day = date.getDate();
                currentDate.month = date.getMonth() + 1;
                currentDate.year = date.getYear() + 1900;
            }
        }
        System.out.println("------------switchStyle-----------------");
        refresh();
    }
    /**
     * marks is stored first so the rebuild inside switchStyle already uses it.
     */
    public void setMarksAndStyle(int style,ArrayList<String> marks){
        this.marks=marks;
        switchStyle(style);
    }
    public void slideRight(ArrayList<String> arrayList){
        this.marks=arrayList;
        // Cleared because the grid it indexes is about to be replaced.
        selectedCell=null;
        if(style==0){
            if (currentDate.month == 12) {
                currentDate.month = 1;
                currentDate.year += 1;
            } else {
                currentDate.month += 1;
            }
            // Makes the 1st the selection, so buildMonthRows (hasSelected true) draws it as
            // CLICK_DAY.
            clickedDate = new CalendarDate(currentDate.year,currentDate.month,1);
        }else if(style==1){
            int defalutDay = 7;
            int daysInMonth = CalendarUtils.daysInMonth(currentDate.year,currentDate.month);
            // Example: day 28 of a 30-day month gives 35 > 30, so it moves to day 5 of the next
            // month with the 1st selected; otherwise only the day grows by 7.
            if(currentDate.day + defalutDay>daysInMonth){
                if (currentDate.month == 12) {
                    currentDate.month = 1;
                    currentDate.year += 1;
                } else {
                    currentDate.month += 1;
                }
                currentDate.day =currentDate.day + defalutDay - daysInMonth;
                clickedDate = new CalendarDate(currentDate.year,currentDate.month,1);
            }else{
                currentDate.day =currentDate.day+defalutDay;
                // No day is selected within the new week.
                clickedDate=null;
            }

        }
        System.out.println("----------------rightSilde---------------");
        refresh();
    }
    public void resetToMonthView(){
        style =  0;
        initState();
        invalidate();
    }
    public void slideLeft(ArrayList<String> arrayList){
        this.marks=arrayList;
        selectedCell=null;
        if(style==0){
            if (currentDate.month == 1) {
                currentDate.month = 12;
                currentDate.year -= 1;
            } else {
                currentDate.month -= 1;
            }
            clickedDate = new CalendarDate(currentDate.year,currentDate.month,1);
        }else if(style==1){
            int temp=0;
            int defaultWeek=7;
            int daysInMonth = CalendarUtils.daysInMonth(currentDate.year,currentDate.month);
            // Example: day 3 with a 31-day previous month gives 31 - 7 + 3 = 27 of that month;
            // clickedDate is left as it was in this branch.
            if(currentDate.day - defaultWeek<1){
                if (currentDate.month == 1) {
                    currentDate.month = 12;
                    currentDate.year -= 1;
                    temp = CalendarUtils.daysInMonth(currentDate.year,currentDate.month);
                } else {
                    currentDate.month -= 1;
                    temp = CalendarUtils.daysInMonth(currentDate.year,currentDate.month);
                }
                currentDate.day = temp -defaultWeek+currentDate.day;
            }else{
                 currentDate.day =currentDate.day - defaultWeek;
                 clickedDate=null;
            }
            Logger.log("CalendarView","leftSilde"+currentDate.toString());
        }
        System.out.println("------------leftSilde-------------------");
        refresh();
    }
    public CalendarDate getClikCustomDate(){
        return clickedDate;
    }
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Rows that are still null, such as rows 1 to 5 in week style, are skipped.
        for (int i = 0; i < 6; i++) {
            if (weeks[i] != null) {
                weeks[i].draw(canvas);
            }
        }
    }
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        this.width = w;
        this.height = h;
        // Week style has one row, so the width alone sets the cell. Month cells must fit six rows
        // and seven columns: 700 by 500 gives min(83, 100) = 83.
        if (style == 1){
            cellSize = width / 7;
        } else {
            cellSize = Math.min(height / 6, width / 7);
        }
        if (!cellSizeReported && listener != null) {
            listener.onCellSizeChanged(cellSize);
            cellSizeReported = true;
        }
        // Integer division: a cell of 83 gives text size 27.
        textPaint.setTextSize(cellSize / 3);

    }

    public TouchStatusListener getmOnTouchStatusListener() {
        return touchStatusListener;
    }
    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // On release, a vertical move beyond touchSlop is a swipe, and a move within touchSlop on
        // both axes is a tap. A move that is large only horizontally does nothing here.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                break;
            case MotionEvent.ACTION_UP:
                upX = (int) event.getX();
                upY = (int) event.getY();

                float ux = event.getX() - downX;
                float uy = event.getY() - downY;


                if (Math.abs(upY - downY) > touchSlop) {
                    if(upY>downY){
                        // The finger moved down the screen, so isUp is false.
                        touchStatusListener.onVerticalSwipe(false);
                    }else{
                        touchStatusListener.onVerticalSwipe(true);
                    }

                } else if (Math.abs(ux) < touchSlop && Math.abs(uy) < touchSlop) {
                    // Uses the press point: with cellSize 100, a press at (250, 130) selects
                    // column 2, row 1.
                    onCellClicked((int)(downX/cellSize),(int)(downY/cellSize));

                }
                break;
        }
        // Returning true for ACTION_DOWN keeps the rest of the gesture coming to this view, which
        // is needed to see ACTION_UP.
        return true;
    }

    /**
     * Takes effect only at the next rebuild, such as refresh or switchStyle.
     */
    public void setClikCustomDate(CalendarDate clikCustomDate) {
        this.clickedDate = clikCustomDate;
    }

    public void setmOnTouchStatusListener(TouchStatusListener touchStatusListener) {
        this.touchStatusListener = touchStatusListener;
    }
}
