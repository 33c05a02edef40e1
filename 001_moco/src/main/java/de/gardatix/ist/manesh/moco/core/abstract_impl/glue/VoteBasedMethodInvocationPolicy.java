package de.gardatix.ist.manesh.moco.core.abstract_impl.glue;

import de.gardatix.ist.manesh.moco.core.abstract_impl.MoCoObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Tallies results by equals/hashCode, each call weighing 1 + max(priority, 0): priorities 0 and 3
 * for "a" give 5, priority 2 for "b" gives 3, so "a" wins.
 */
public class VoteBasedMethodInvocationPolicy implements MethodInvocationPolicy {

	/**
	 * Never cleared, not even by init, so one instance accumulates every result it is given.
	 */
	private final Map<Object, Integer> votes = new HashMap<Object, Integer>();

	@Override
	public boolean allow(int priority, MoCoObject methodProvider) {
		// always allow execution to proceed, as we can determine the most-voted-for result later on.
		return true;
	}

	@Override
	public Object getResult() {
		// Ties keep the entry met first, and HashMap iteration order is unspecified.
		Map.Entry<Object, Integer> highestVote = null;

		// find the vote with the highest number of votes
		for (Map.Entry<Object, Integer> vote : votes.entrySet()) {
			// if it's the first vote or has a higher number of votes...
			if ((highestVote == null) || (vote.getValue() > highestVote.getValue())) {
				highestVote = vote;
			}
		}

		// return the result voted for
		if (highestVote != null) {
			// A null result can also win, which looks the same as having no votes.
			return highestVote.getKey();
		}

		// TODO Potentially throw exception in case of no votes?
		return null;
	}

	@Override
	public boolean init(String methodName, Class<?>... parameterTypes) {
		// no initialization required.
		return true;
	}

	@Override
	public boolean proceed(int priority, MoCoObject methodProvider, Object result) {
		// store vote for result returned
		Integer count = votes.get(result);

		if (count == null) {
			count = 0;
		}

		// make sure priority is non-negative
		if (priority < 0) {
			priority = 0;
		}

		// update number of votes for that result, but ensure that a vote has at least weight 1
		// This allows to distinguish between no votes (0) and votes with priority 0.
		count += 1 + priority;
		votes.put(result, count);

		// we want to proceed:
		return true;
	}
}
