/*
 * One calendar cell: a date, the DayType that picks its look, and its column and row in the grid.
 * draw paints into the owning CalendarView's canvas with that view's shared paints and cellSize,
 * centred at ((column + 0.5) * cellSize, (row + 0.5) * cellSize). TODAY and CLICK_DAY draw a
 * filled circle behind the number, MARKDAY draws an underline and the task kinds draw a small dot.
 * Each case sets the text colour and, where it draws a circle, the circle colour, so no colour
 * leaks between cells that share the paints.
 */
package com.obnefen.zhcrm.module.work.track.view;

import android.graphics.Canvas;
import android.graphics.Color;

import com.obnefen.zhcrm.module.work.track.view.model.CalendarDate;

class DayCell {

    /**
     * Mutable: CalendarView.onCellClicked switches it to CLICK_DAY and restores the old value
     * later.
     */
    public DayType type;
    public int column;
    /**
     * Shared with listeners; onCellClicked writes the column into this object.
     */
    public CalendarDate date;
    public int row;
    /**
     * Owner whose paints and cellSize every draw uses.
     */
    final CalendarView calendarView;

    public DayCell(CalendarView calendarView, CalendarDate date, DayType type, int column, int row) {
        this.calendarView = calendarView;
        this.date = date;
        this.type = type;
        this.column = column;
        this.row = row;
    }

    /**
     * The decoration is drawn before the number so the digit sits on top of the circle. Example:
     * cellSize 100 at column 2, row 1 gives a circle centred at (250, 150) with radius 25.
     */
    public void draw(Canvas canvas) {
        String text = date.day+"";
        switch (type) {
            case CURRENT_MONTH_DAY:
                calendarView.textPaint.setColor(Color.parseColor("#777777"));
                break;
            case NEXT_MONTH_DAY:
            case PAST_MONTH_DAY:
                calendarView.textPaint.setColor(Color.parseColor("#40000000"));
                break;
            case TODAY:
                calendarView.textPaint.setColor(Color.parseColor("#fffffe"));
                calendarView.circlePaint.setColor(Color.parseColor("#F24949"));
                canvas.drawCircle((float) ((column + 0.5) * calendarView.cellSize), (float) ((row + 0.5) * calendarView.cellSize), calendarView.cellSize / 4, calendarView.circlePaint);
                break;
            case CLICK_DAY:
                calendarView.textPaint.setColor(Color.parseColor("#fffffe"));
                calendarView.circlePaint.setColor(Color.parseColor("#F24949"));
                canvas.drawCircle((float) ((column + 0.5) * calendarView.cellSize), (float) ((row + 0.5) * calendarView.cellSize), calendarView.cellSize / 4, calendarView.circlePaint);
                break;
            case MARKDAY:
                calendarView.textPaint.setColor(Color.parseColor("#333333"));
                // The underline spans the width of the sample "30", so every marked day gets the
                // same length centred under it.
                float startX =(float) ((column+0.5)*calendarView.cellSize+calendarView.textPaint.measureText("30")/2);
                float stopX =(float) ((column+0.5)*calendarView.cellSize-calendarView.textPaint.measureText("30")/2);
                canvas.drawLine(startX, (float) (calendarView.cellSize * (row+0.8)),stopX, (float) (calendarView.cellSize * (row+0.8)),calendarView.markPaint);
                break;
            case TASK:
                calendarView.textPaint.setColor(Color.parseColor("#333333"));
                calendarView.circlePaint.setColor(Color.parseColor("#f07814"));
                // The dot radius is a fixed 6 pixels and does not scale with the cell.
                canvas.drawCircle((float) ((column+0.5)*calendarView.cellSize),(float) (calendarView.cellSize*(row+0.8)),6,calendarView.circlePaint);
                break;
            case SCHEDULE:
                calendarView.textPaint.setColor(Color.parseColor("#333333"));
                calendarView.circlePaint.setColor(Color.parseColor("#5dd5ac"));
                canvas.drawCircle((float) ((column+0.5)*calendarView.cellSize),(float) (calendarView.cellSize*(row+0.8)),6,calendarView.circlePaint);
                break;
            case BOTH_TASK_SCH:
                calendarView.textPaint.setColor(Color.parseColor("#333333"));
                calendarView.circlePaint.setColor(Color.parseColor("#3eb9e5"));
                canvas.drawCircle((float) ((column+0.5)*calendarView.cellSize),(float) (calendarView.cellSize*(row+0.8)),6,calendarView.circlePaint);
                break;
        }
        // The text is centred horizontally. Its baseline is 0.7 of the cell down, raised by half
        // the first digit's width.
        canvas.drawText(text, (float) ((column + 0.5) * calendarView.cellSize - calendarView.textPaint.measureText(text) / 2), (float) ((row + 0.7) * calendarView.cellSize - calendarView.textPaint.measureText(text, 0, 1) / 2), calendarView.textPaint);
    }

}
