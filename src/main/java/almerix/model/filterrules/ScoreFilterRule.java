/*
 * Decides whether a live soccer event's score meets a comparison. The subject picks which number
 * is compared: one side's score, the absolute gap, one side's lead, or the total. The operator
 * picks the comparison, score is the threshold, and all of it is evaluated in isCompliedByScore.
 * FILTER_IGNORED, the default operator, lets every event through.
 */
package almerix.model.filterrules;

import com.fasterxml.jackson.annotation.JsonTypeInfo;

import almerix.lib.feed.api.IBetEvent;
import almerix.lib.feed.soccer.SoccerEvent;
import almerix.model.IDataFilterRule;
import almerix.model.IEventFilterRule;
import almerix.model.filterrules.js.DefaultFilterRuleType;

@JsonTypeInfo(
    use = JsonTypeInfo.Id.CLASS,
    include = JsonTypeInfo.As.PROPERTY,
    property = "__c__"
)
public class ScoreFilterRule extends GeneralDataFilterRule implements IEventFilterRule {
    private FilterOperator operator;

    private OperatorSubject subject;

    private int score;

    /**
     * Defaults to FILTER_IGNORED on the host score, so a new rule accepts every event.
     */
    public ScoreFilterRule() {
        this.operator = FilterOperator.FILTER_IGNORED;
        this.subject = OperatorSubject.HOST;
        this.ruleType = DefaultFilterRuleType.SCORE.value();
    }

    @Override
    public boolean isComplied(IBetEvent event) {
        // This is checked before the type test, so an ignored rule accepts non-soccer events
        // instead of throwing.
        if (operator == FilterOperator.FILTER_IGNORED) {
            return true;
        }

        // With an active operator, any event type other than SoccerEvent raises
        // UnsupportedOperationException, which callers must be ready to handle.
        if (!(event instanceof SoccerEvent)) {
            // Live score is not available on other match type.
            throw new UnsupportedOperationException();
        }

        SoccerEvent evt = (SoccerEvent)event;
        int hostPoint = evt.eventState().hostScore();
        int guestPoint = evt.eventState().guestScore();

        // For host 2 and guest 3, the compared values are HOST 2, GUEST 3, DIFFERENCE 1,
        // HOST_LEADING -1, GUEST_LEADING 1 and TOTAL 5.
        switch (subject) {
            case HOST:
                return isCompliedByScore(operator, hostPoint, score);
            case GUEST:
                return isCompliedByScore(operator, guestPoint, score);
            case DIFFERENCE: {
                // DIFFERENCE ignores who leads, whereas the two LEADING cases keep the sign, so a
                // trailing side has a negative lead.
                int scoreDiff = Math.abs(hostPoint - guestPoint);
                return isCompliedByScore(operator, scoreDiff, score);
            }
            case HOST_LEADING: {
                int hostLeading = hostPoint - guestPoint;
                return isCompliedByScore(operator, hostLeading, score);
            }
            case GUEST_LEADING: {
                int guestLeading = guestPoint - hostPoint;
                return isCompliedByScore(operator, guestLeading, score);
            }
            case TOTAL: {
                int totalScore = hostPoint + guestPoint;
                return isCompliedByScore(operator, totalScore, score);
            }
            // Any other subject value rejects the event.
            default:
                break;
        }
        return false;
    }

    private boolean isCompliedByScore(FilterOperator filterType, int score, int criteria) {
        // A negative threshold accepts everything. So does any operator outside the five
        // comparisons, such as FILTER_IGNORED.
        if (criteria >= 0) {
            switch (filterType) {
                case FILTER_LARGER:
                    return score > criteria;
                case FILTER_LARGER_EQUAL:
                    return score >= criteria;
                case FILTER_EQUAL:
                    return score == criteria;
                case FILTER_SMALLER_EQUAL:
                    return score <= criteria;
                case FILTER_SMALLER:
                    return score < criteria;
                default:
                    return true;
            }
        }

        return true;
    }

    public FilterOperator getOperator() {
        return operator;
    }

    public void setOperator(FilterOperator operator) {
        this.operator = operator;
    }

    public OperatorSubject getSubject() {
        return subject;
    }

    public void setSubject(OperatorSubject subject) {
        this.subject = subject;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    @Override
    public int compareTo(IDataFilterRule o) {
        // Returns 0 only when the base comparison is not -1 and the threshold, operator and
        // subject all match; otherwise it returns -1, and equals relies on this.
        int result = super.compareTo(o);
        if (result == -1) {
            return result;
        }

        if (o instanceof ScoreFilterRule) {
            ScoreFilterRule rule = (ScoreFilterRule)o;
            if (this.getScore() != rule.getScore()) {
                return -1;
            }

            if (!this.getOperator().equals(rule.getOperator())) {
                return -1;
            }

            if (!this.getSubject().equals(rule.getSubject())) {
                return -1;
            }

            return 0;
        }

        return -1;
    }

    @Override
    public int buildHashCode(int initialHashCode) {
        int result = initialHashCode;
        // Null-safe hash over the same three fields that compareTo checks.
        result = 31 * result + (operator == null ? 0 : operator.hashCode());
        result = 31 * result + (subject == null ? 0 : subject.hashCode());
        result = 31 * result + score;
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof IDataFilterRule) {
            return compareTo((IDataFilterRule)obj) == 0;
        }
        return false;
    }
}
