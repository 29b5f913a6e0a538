/*
 * Gives entities id-based equality: two instances are equal when they are the same object, or when
 * this one has a non-null id equal to the other's id.
 */
package cz.dalrodor.eventlist.db.domain.base;

public abstract class BaseELEntity<PK> extends BaseEntity<PK> {

	private static final long serialVersionUID = 1L;
	
	@Override
	public boolean equals(Object other) {
		boolean result = false;

	    if (this == other) {
	    	result = true;
	    } else if ((this.getId() != null) && (other != null)) {
	    	BaseELEntity<PK> otherEntity = (BaseELEntity<PK>) other;
	    	result = this.getId().equals(otherEntity.getId());
	    }

		return result;
	}

	public abstract PK getId();
}
