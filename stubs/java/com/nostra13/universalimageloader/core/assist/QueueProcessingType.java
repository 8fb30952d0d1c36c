// Stand-in for Universal Image Loader (com.nostra13.universalimageloader): order in which queued loads run.
package com.nostra13.universalimageloader.core.assist;

public enum QueueProcessingType {
	LIFO
}
