// Stand-in for the feed library almerix.lib.feed, which no registry serves.
package almerix.lib.feed.core;

import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import almerix.lib.feed.api.IBetEvent;
import almerix.lib.feed.api.SportType;
import almerix.lib.feed.api.twoside.IB2Match;

/**
 * A two-sided match that keeps what its constructor is given; the sports' match classes extend it.
 */
public abstract class B2Match<E extends IBetEvent> implements IB2Match {

	private final String id;
	private final SportType sportType;
	private final String league;
	private final String country;
	private final String participantOne;
	private final String participantTwo;
	private final long startTime;
	private final Collection<E> events;
	private final Map<String, String> meta = new HashMap<>();

	protected B2Match(String id, SportType sportType, String league, String country, String participantOne,
			String participantTwo, long startTime, Collection<E> events) {
		this.id = id;
		this.sportType = sportType;
		this.league = league;
		this.country = country;
		this.participantOne = participantOne;
		this.participantTwo = participantTwo;
		this.startTime = startTime;
		this.events = events;
	}

	public Collection<E> events() {
		return events;
	}

	@Override
	public String id() {
		return id;
	}

	@Override
	public String league() {
		return league;
	}

	@Override
	public List<String> participants() {
		return Arrays.asList(participantOne, participantTwo);
	}

	@Override
	public SportType sportType() {
		return sportType;
	}

	@Override
	public long startTime() {
		return startTime;
	}

	@Override
	public Map<String, String> meta() {
		return meta;
	}

	@Override
	public String getCountry() {
		return country;
	}

	@Override
	public String participantOne() {
		return participantOne;
	}

	@Override
	public String participantTwo() {
		return participantTwo;
	}
}
