create schema pkg_atm_job
create procedure pkg_atm_job.testfloat(out f float, out d date) begin atomic set f = 2.5; set d = date '2020-02-29'; end
create procedure calcola(in s varchar(20), in n bigint, out o_n numeric(18), out o_f float, out o_d date, out o_s varchar(40)) begin atomic set o_n = n * 2; set o_f = n / 4.0; set o_d = date '2021-01-31'; set o_s = upper(s); end
