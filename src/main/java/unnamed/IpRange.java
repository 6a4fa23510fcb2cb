package unnamed;

import java.util.Objects;

public class IpRange {
	private String rangeId;
	private String startIp;
	private String endIp;

	public IpRange() {
		// The default spans the whole IPv4 range and has id "-1".
		this("-1", "0.0.0.0", "255.255.255.255");
	}

	public IpRange(String rangeId, String startIp, String endIp) {
		this.rangeId = rangeId;
		this.startIp = startIp;
		this.endIp = endIp;
	}

	public final String getRangeId() {
		return rangeId;
	}

	public final String getStartIp() {
		return startIp;
	}

	public final String getEndIp() {
		return endIp;
	}

	public final boolean equals(Object obj) {
		if (obj == null || !(obj instanceof IpRange)) {
			return false;
		} else {
			IpRange other = (IpRange) obj;
			return startIp.equals(other.getStartIp()) && endIp.equals(other.getEndIp());
		}
	}

	public final int hashCode() {
		return Objects.hash(startIp, endIp);
	}

	public final String toString() {
		return new StringBuffer().append(startIp).append(" - ").append(endIp).toString();
	}
}
