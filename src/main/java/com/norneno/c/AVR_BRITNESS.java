/*
 * Averages timestamped brightness samples over a sliding time window and switches a lamp flag
 * using two thresholds. check_create_data must run before fill_new_brit. fill_new_brit stores each
 * sample in parallel arrays and keeps a running integral (mean of neighbours times interval) over
 * the samples from index_start to cur_index. Once that span reaches Period_block_ms, it publishes
 * the average and moves the window start forward by one sample.
 */
package com.norneno.c;

public class AVR_BRITNESS {

		int MAX_amount_samples=1024;
		int Period_block_ms_DEF=10000;
		int[] arr_brit=null;
		long[] arr_tick_msec=null;
		
		int Period_block_ms=Period_block_ms_DEF;  // DEF= 10000==10 sec
		
		int index_start, cur_index;
		long integral_sum=0;
		
		long tick_start_block;
		
		int low_porog_brit256=10; // 10==3.9%
		int hi_porog_brit256=0; 
		
		public boolean avr_brit_LESS_than_porog=false; 
		public boolean avr_brit_GREATER_than_porog=false; 
		
		public boolean now_lighting_lamp=false;
		
		public boolean now_finish_block=false;
		
		public int cur_avr_britness=0;

		
	public AVR_BRITNESS() {
		super();
		
		arr_brit=null;
		arr_tick_msec=null;
		Period_block_ms=Period_block_ms_DEF;

	}
	
	/**
	 * Allocates the buffers only once; later calls keep the existing samples and sum.
	 */
	public void check_create_data() {
		
		if(arr_brit==null) {

			arr_brit=new int[MAX_amount_samples];
			arr_tick_msec=new long[MAX_amount_samples];
			index_start=0;
			cur_index=0;
			integral_sum=0;
		}
	}

	public void setparams(int porog_flash_ON_procent, int period_compute_lighting_sec) {
		
		// Converts a percent to the 256 scale, e.g. 10% gives 2560/100 = 25; 0 or a negative
		// percent falls back to 10.
		low_porog_brit256=porog_flash_ON_procent*256/100;
		if(low_porog_brit256<=0) low_porog_brit256=10; //10==3.9%
		
		// A non-positive period falls back to 10 s, which also keeps the divisor at the block end
		// above zero.
		Period_block_ms=period_compute_lighting_sec*1000;
		if(Period_block_ms<=0) Period_block_ms=Period_block_ms_DEF;  // DEF= 10000==10 sec

	}

	public void set_hi_porog_brit_flashOFF(int src_porog_brit) {

		hi_porog_brit256=src_porog_brit;
	}
	
	
	public void fill_new_brit(int brit, long tick) {
		
		int len=0;
		// cur_index is the next free slot, so 1024 means the arrays are full.
		if(cur_index>=MAX_amount_samples) {
			// buffer full: move the samples of the current block to the start
			len=cur_index-index_start;
			for(int i=0; i<len; i++) {
				int j=index_start+i;
				arr_brit[i]=arr_brit[j];
				arr_tick_msec[i]=arr_tick_msec[j];
			}
			index_start=0;
			cur_index=len;
		}
			
		// Still full after the slide means one block alone holds 1024 samples; the two oldest
		// intervals are merged into one so the block keeps its time span.
		if(cur_index>=MAX_amount_samples) {
			
			int msec_a=(int) (arr_tick_msec[1]-arr_tick_msec[0]);
			int avr_a=(arr_brit[1]+arr_brit[0])/2;
			int msec_b=(int) (arr_tick_msec[2]-arr_tick_msec[1]);
			int avr_b=(arr_brit[2]+arr_brit[1])/2;
			int msec_c=(int) (arr_tick_msec[2]-arr_tick_msec[0]);
			int avr_c=(arr_brit[2]+arr_brit[0])/2;
			integral_sum=integral_sum-avr_a*msec_a-avr_b*msec_b+avr_c*msec_c;
			for(int i=2; i<cur_index; i++) {
				arr_brit[i-1]=arr_brit[i];
				arr_tick_msec[i-1]=arr_tick_msec[i];
			}
			cur_index--;
		}
			
		
		arr_brit[cur_index]=brit;
		arr_tick_msec[cur_index]=tick;
		
		if(cur_index>0) {
			
			int ind_prev=cur_index-1;
			// The integer mean truncates, e.g. 5 and 6 give 5; the block end subtracts an interval
			// with the same formula, so adds and subtracts cancel.
			int first_avr=(arr_brit[cur_index]+arr_brit[ind_prev])/2;
			int first_msec=(int) (arr_tick_msec[cur_index]-arr_tick_msec[ind_prev]);
			
			integral_sum=integral_sum+first_avr*first_msec;
			
			
			
		}
		
	     tick_start_block=arr_tick_msec[index_start];
		
		long block_msec=tick-tick_start_block;
		
		// With period 10000 and a sample every 1000 ms from tick 0, the sample at 10000 ends the
		// first block; the start then moves to tick 1000, so the sample at 11000 ends the next,
		// and from then on each sample ends a block.
		now_finish_block=(block_msec>=Period_block_ms);
		
		if(now_finish_block) { //it is end of block
			
			// block_msec is at least Period_block_ms here, which is positive.
			cur_avr_britness=(int) ( integral_sum/block_msec );

			// Gives hysteresis: an unlit lamp turns on at or below the low threshold, and hi then
			// becomes 1000 until set_hi_porog_brit_flashOFF replaces it.
			avr_brit_LESS_than_porog=((cur_avr_britness<=low_porog_brit256) && (now_lighting_lamp== false));
			if(avr_brit_LESS_than_porog) hi_porog_brit256=1000;
			avr_brit_GREATER_than_porog=((cur_avr_britness>=hi_porog_brit256) && (now_lighting_lamp== true));
			
			if(avr_brit_LESS_than_porog) now_lighting_lamp= true;
			if(avr_brit_GREATER_than_porog) now_lighting_lamp= false;
			
			// Counts the new sample too; the oldest interval is subtracted only when one exists.
			int cn_samples=cur_index-index_start+1;
			
			if(cn_samples>1) {
				int first_msec= (int) (arr_tick_msec[index_start+1]-arr_tick_msec[index_start]);
				int first_avr=(arr_brit[index_start+1]+arr_brit[index_start])/2;
				int first_integral=first_msec*first_avr;
				integral_sum=integral_sum-first_integral;
				
			}
			index_start++;
		}
		
		cur_index++;

		
	
		
	}

}
