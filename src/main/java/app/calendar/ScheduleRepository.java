/*
 * Contract for a calendar schedule source: event and schedule state flows, a start-date setter,
 * and a load call covering a date range and month-navigation flags.
 */
package app.calendar;

import app.payments.schedule.PaymentDaysMode;

import fm.StateFlow;

import java.time.LocalDate;
import java.util.List;

public interface ScheduleRepository {
    StateFlow getEvents();

    StateFlow getSchedule();

    void loadSchedule(LocalDate startDate, LocalDate endDate, List list, PaymentDaysMode mode, int loadedAccountCount, boolean hasNextMonth, boolean hasPreviousMonth);

    void setStartDate(LocalDate startDate);
}
