/*
 * Turns a card block reason into message and subtitle text, turns an InAppReviewEvents status into
 * a title, and builds an EmptyStringValidator from a reason.
 */
package app.cardreport;

import app.card.incident.CardBlockReason;

public interface LabelFormatter {
    String formatMessage(CardBlockReason reason, String description);
    String formatSubtitle(CardBlockReason reason);
    String formatTitle(InAppReviewEvents status);
    EmptyStringValidator createLabel(CardBlockReason reason);
}
