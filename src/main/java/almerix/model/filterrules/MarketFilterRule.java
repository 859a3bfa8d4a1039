/*
 * Record filter that passes a bet record whose oddType() equals the monitored market type, which
 * is LIVE by default. Equality and hashing use that one type.
 */
package almerix.model.filterrules;

import com.fasterxml.jackson.annotation.JsonTypeInfo;

import almerix.lib.feed.api.IBetRecord;
import almerix.lib.feed.api.OddType;
import almerix.model.IDataFilterRule;
import almerix.model.IRecordFilterRule;
import almerix.model.filterrules.js.DefaultFilterRuleType;

@JsonTypeInfo(use = JsonTypeInfo.Id.CLASS, include = JsonTypeInfo.As.PROPERTY, property = "__c__")
public class MarketFilterRule extends GeneralDataFilterRule implements IRecordFilterRule {
	private OddType monitorMarketType;

	public MarketFilterRule() {
		monitorMarketType = OddType.LIVE;
		ruleType = DefaultFilterRuleType.MARKET.value();
	}

	@Override
	public boolean isComplied(IBetRecord record) {
		// Only LIVE, TODAY and EARLY are handled. Any other monitored type, or null, rejects every
		// record, as does a record whose type differs.
		OddType recordMarketType = record.oddType();
		boolean passed = false;

		if (monitorMarketType == OddType.LIVE) {
			if (recordMarketType == OddType.LIVE) {
				passed = true;
			}
		} else if (monitorMarketType == OddType.TODAY) {
			if (recordMarketType == OddType.TODAY) {
				passed = true;
			}
		} else if (monitorMarketType == OddType.EARLY) {
			if (recordMarketType == OddType.EARLY) {
				passed = true;
			}
		}
		
		return passed;
	}

	public OddType getMonitorMarketType() {return monitorMarketType;}
	public void setMonitorMarketType(OddType monitorMarketType) {this.monitorMarketType = monitorMarketType;}

	@Override
	public int compareTo(IDataFilterRule o) {
		int result = super.compareTo(o);
		if (result == -1) return result;

		if (o instanceof MarketFilterRule) {
			MarketFilterRule rule = (MarketFilterRule)o;

			// Compared with !=, that is by reference.
			if (this.getMonitorMarketType() != rule.getMonitorMarketType()) {
				return -1;
			}

			return 0;
		}

		return -1;
	}

	@Override
	public int buildHashCode(int initialHashCode) {
		int result = initialHashCode;

		// A null type contributes 0, so hashing doesn't throw.
		result = 31 * result + (this.monitorMarketType == null ? 0 : this.monitorMarketType.hashCode());

		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (obj instanceof IDataFilterRule)
			return this.compareTo((IDataFilterRule)obj) == 0;
		else {
			return false;
		}
	}
}
